/*
 * Lists the request, success and failure analytics events for creating and confirming a one-time
 * code, each with the string it reports.
 */
package app.payment

/** Analytics events of the OTP requests. */
enum class OtpEvent(override val value: String) : AnalyticsEventType {
    /**
     * Each reported value is the constant name in camel case without underscores: RQ_CREATE_OTP
     * reports RQCreateOtp, so renaming a constant leaves the sent string unchanged.
     */
    RQ_CREATE_OTP("RQCreateOtp"), RQ_GOOD_CREATE_OTP("RQGoodCreateOtp"), RQ_FAIL_CREATE_OTP("RQFailCreateOtp"),
    RS_GOOD_CREATE_OTP("RSGoodCreateOtp"), RS_FAIL_CREATE_OTP("RSFailCreateOtp"),
    RQ_CONFIRM_OTP("RQConfirmOtp"), RQ_GOOD_CONFIRM_OTP("RQGoodConfirmOtp"), RQ_FAIL_CONFIRM_OTP("RQFailConfirmOtp"),
    RS_GOOD_CONFIRM_OTP("RSGoodConfirmOtp"), RS_FAIL_CONFIRM_OTP("RSFailConfirmOtp");
}
