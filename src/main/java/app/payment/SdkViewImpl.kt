package app.payment

/** The SDK's view side over the reducer it reports to. */
class SdkViewImpl(val reducer: ResultCallback) : SdkView
