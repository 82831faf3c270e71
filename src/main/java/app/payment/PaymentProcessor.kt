package app.payment

/** The gateway's repository with the result channel, for the payment steps. */
class PaymentProcessor(val api: WrappedPaymentApi, val resultCallback: ResultCallback)
