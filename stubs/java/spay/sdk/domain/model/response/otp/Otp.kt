// Stand-in for the payment SDK's OTP answers (spay.sdk.domain.model.response.otp).
package spay.sdk.domain.model.response.otp

data class ConfirmOtpResponseBody(val confirmed: Boolean? = null)

data class CreateOtpSdkResponseBody(val otpHash: String? = null, val mobilePhone: String? = null)
