package app.payment

/** The payment gateway's repository with the result channel. */
class PaymentCallbackBundle(val api: WrappedPaymentApi, val resultCallback: ResultCallback)
