package app.payment

/** The gateway's repository with the result channel, for the scenario's screens. */
class UiBundle(val api: WrappedPaymentApi, val resultCallback: ResultCallback)
