package app.payment

/** The gateway's repository with the result channel, through which the scenario's steps reach the gateway. */
class PaymentDataStore(val api: WrappedPaymentApi, val resultCallback: ResultCallback)
