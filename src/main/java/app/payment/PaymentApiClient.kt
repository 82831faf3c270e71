package app.payment

/** A client of the payment gateway's repository. */
class PaymentApiClient(val api: WrappedPaymentApi)
