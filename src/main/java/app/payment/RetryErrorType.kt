package app.payment

/** Why a retry gave up. */
enum class RetryErrorType { RetryLimitExceeded }
