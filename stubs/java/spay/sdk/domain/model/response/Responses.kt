// Stand-in for the payment SDK's response models (spay.sdk.domain.model.response): only what app.payment uses.
package spay.sdk.domain.model.response

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

sealed class ContentResponse<out T> {
    data class Success<out T>(val data: T? = null) : ContentResponse<T>()
    data class Failure(val errorEntity: ErrorEntity) : ContentResponse<Nothing>() {
        val error: ErrorEntity get() = errorEntity
    }
}

sealed class ErrorEntity {
    data class ApiError(val errorCode: String, val description: String) : ErrorEntity()
    data class BadRequest(val errorCode: String, val description: String?, val verdict: Verdict?) : ErrorEntity()
    object NoInternet : ErrorEntity()
    object TimeOut : ErrorEntity()
    object Unknown : ErrorEntity()
    object PayBnplPartsFail : ErrorEntity()
}

/** The fraud-monitor verdict a bad request may carry. */
data class Verdict(val value: String?)

data class AuthResponseBody(val authCode: String? = null, val state: String? = null)

data class SessionIdResponseBody(val sessionId: String? = null, val isBnplEnabled: Boolean? = null)

data class PaymentOrderResponseBody(val orderId: String? = null)

data class ButtonBnpl(val header: String? = null, val content: String? = null, val activeButtonLogo: String? = null)

data class PartPay(val date: String? = null, val amount: Long? = null, val clientCommission: Long? = null)

data class GraphBnpl(val sixPartPay: List<PartPay?>? = null)

data class PaymentPlanBnplResponseBody(
    val isBnplEnabled: Boolean = false,
    val buttonBnpl: ButtonBnpl? = null,
    val graphBnpl: GraphBnpl? = null,
)

data class PartsPaymentPlanBnplResponseBody(
    val isBnplEnabled: Boolean = false,
    val buttonBnpl: ButtonBnpl? = null,
    val graphBnpl: GraphBnpl? = null,
)

fun PartsPaymentPlanBnplResponseBody.mapToPaymentPlanBnplResponseBody() =
    PaymentPlanBnplResponseBody(isBnplEnabled, buttonBnpl, graphBnpl)

data class OrderScreenDataResponse(
    val listOfCards: ListOfCardsResponseBody? = null,
    val bnplResponse: PaymentPlanBnplResponseBody? = null,
)

data class UserInfo(
    val firstName: String? = null,
    val lastName: String? = null,
    val gender: Int? = null,
    val mobilePhone: String? = null,
)

data class SPaySdkConfig(val schemas: Schemas = Schemas(), val localization: Localization = Localization()) {
    data class Schemas(val clickStreamAppId: String? = null, val clickStreamUrl: String? = null, val getIpUrl: String? = null)
    data class Localization(val payLoading: String? = null)
}
