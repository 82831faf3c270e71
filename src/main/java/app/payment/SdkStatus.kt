package app.payment

/** Whether the SDK is ready or still running a step. */
enum class SdkStatus { Ready, Running }
