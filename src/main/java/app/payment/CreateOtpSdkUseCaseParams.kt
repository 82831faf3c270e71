/*
 * Carries an authorization string and an OTP request body together, with a timer value that
 * defaults to 45000.
 */
package app.payment

import spay.sdk.domain.model.request.CreateOtpSdkRequestBody

data class CreateOtpSdkUseCaseParams(
    val authorization: String,
    val createOtpSdkRequest: CreateOtpSdkRequestBody,
    val timerTime: Long = 45000L,
)
