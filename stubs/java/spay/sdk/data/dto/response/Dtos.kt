// Stand-in for the payment SDK's wire DTOs (spay.sdk.data.dto.response): the gateway's JSON, each with toModel().
package spay.sdk.data.dto.response

import spay.sdk.domain.model.response.AuthResponseBody
import spay.sdk.domain.model.response.ButtonBnpl
import spay.sdk.domain.model.response.GraphBnpl
import spay.sdk.domain.model.response.PartsPaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.PaymentOrderResponseBody
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.SessionIdResponseBody
import spay.sdk.domain.model.response.Verdict
import spay.sdk.domain.model.response.paymentToken.successResponse.PaymentTokenResponseBody

/** A wire object that maps to its domain model. */
interface ModelDto<T> {
    fun toModel(): T
}

data class AuthResponseBodyDto(val authCode: String? = null, val state: String? = null) : ModelDto<AuthResponseBody> {
    override fun toModel() = AuthResponseBody(authCode, state)
}

data class SessionIdResponseBodyDto(val sessionId: String? = null, val isBnplEnabled: Boolean? = null) : ModelDto<SessionIdResponseBody> {
    override fun toModel() = SessionIdResponseBody(sessionId, isBnplEnabled)
}

data class PaymentOrderResponseBodyDto(val orderId: String? = null) : ModelDto<PaymentOrderResponseBody> {
    override fun toModel() = PaymentOrderResponseBody(orderId)
}

data class PaymentTokenResponseBodyDto(val paymentToken: String? = null, val otpRequired: Boolean? = null) : ModelDto<PaymentTokenResponseBody> {
    override fun toModel() = PaymentTokenResponseBody(paymentToken, otpRequired)
}

data class PaymentPlanBnplResponseBodyDto(
    val isBnplEnabled: Boolean = false,
    val buttonBnpl: ButtonBnpl? = null,
    val graphBnpl: GraphBnpl? = null,
) : ModelDto<PaymentPlanBnplResponseBody> {
    override fun toModel() = PaymentPlanBnplResponseBody(isBnplEnabled, buttonBnpl, graphBnpl)
}

data class PartsPaymentPlanBnplResponseBodyDto(
    val isBnplEnabled: Boolean = false,
    val buttonBnpl: ButtonBnpl? = null,
    val graphBnpl: GraphBnpl? = null,
) : ModelDto<PartsPaymentPlanBnplResponseBody> {
    override fun toModel() = PartsPaymentPlanBnplResponseBody(isBnplEnabled, buttonBnpl, graphBnpl)
}

/** The gateway's error body. */
data class SPayErrorDto(
    val errorCode: String? = null,
    val description: String? = null,
    val info: String? = null,
    val verdict: VerdictDto? = null,
)

data class VerdictDto(val value: String? = null) : ModelDto<Verdict> {
    override fun toModel() = Verdict(value)
}

/** The fraud-monitor verdict carried by the error, if any. */
fun SPayErrorDto.findOutCurrentVerdict(): VerdictDto? = verdict
