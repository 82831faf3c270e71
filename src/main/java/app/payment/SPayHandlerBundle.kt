package app.payment

/** The pay step's handlers in one object: the gateway repository, the result channel, the auth state and the reporter. */
class SPayHandlerBundle(
    val repository: WrappedPaymentApi,
    val reducer: ResultCallback,
    val authHandler: BnplFeatureState,
    val cookieHandler: ReporterApi,
)
