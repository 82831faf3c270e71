// Stand-in for the payment SDK's OTP DTOs (spay.sdk.data.dto.response.otp).
package spay.sdk.data.dto.response.otp

import spay.sdk.data.dto.response.ModelDto
import spay.sdk.domain.model.response.otp.ConfirmOtpResponseBody
import spay.sdk.domain.model.response.otp.CreateOtpSdkResponseBody

data class ConfirmOtpResponseBodyDto(val confirmed: Boolean? = null) : ModelDto<ConfirmOtpResponseBody> {
    override fun toModel() = ConfirmOtpResponseBody(confirmed)
}

data class CreateOtpSdkResponseBodyDto(val otpHash: String? = null, val mobilePhone: String? = null) : ModelDto<CreateOtpSdkResponseBody> {
    override fun toModel() = CreateOtpSdkResponseBody(otpHash, mobilePhone)
}
