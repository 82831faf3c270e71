package app.payment

/** The SDK's view side, which reports to the reducer. */
interface SdkView
