package app.payment

/** The pay step's log writer, taken by SdkPaymentHandler; no file of app.payment calls a member of it. */
class LogWriter
