// Stand-in (billing) for the payment gateway of environment 5, answered on the device with no
// server. It holds no data, so every call that needs the gateway's data, and every payment, gets
// the gateway's refusal (HTTP 400, NOT_PAID); only the session check, which carries no data,
// passes. Nothing is ever paid.
package app.payment

import android.content.Context
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import spay.sdk.data.dto.response.AuthResponseBodyDto
import spay.sdk.data.dto.response.PartsPaymentPlanBnplResponseBodyDto
import spay.sdk.data.dto.response.PaymentOrderResponseBodyDto
import spay.sdk.data.dto.response.PaymentPlanBnplResponseBodyDto
import spay.sdk.data.dto.response.PaymentTokenResponseBodyDto
import spay.sdk.data.dto.response.SessionIdResponseBodyDto
import spay.sdk.data.dto.response.listOfCards.ListOfCardsResponseBodyDto
import spay.sdk.data.dto.response.otp.ConfirmOtpResponseBodyDto
import spay.sdk.data.dto.response.otp.CreateOtpSdkResponseBodyDto
import spay.sdk.domain.model.request.AuthWithOrderIdRequestBody
import spay.sdk.domain.model.request.AuthWithPurchaseRequestBody
import spay.sdk.domain.model.request.ConfirmOtpRequestBody
import spay.sdk.domain.model.request.CreateOtpSdkRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody
import spay.sdk.domain.model.request.PayOnlineRequestBody
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody
import spay.sdk.domain.model.request.PaymentOrderRequestBody
import spay.sdk.domain.model.request.PaymentTokenWithOrderIdRequestBody
import spay.sdk.domain.model.request.PaymentTokenWithPurchaseRequestBody
import spay.sdk.domain.model.request.SessionIdWithOrderIdRequestBody
import spay.sdk.domain.model.request.SessionIdWithPurchaseRequestBody

/**
 * Answers every gateway call on the device without a network request.
 */
class LocalPaymentApiService(val context: Context, val hashUtility: HashUtility) : PaymentApiService {
    /**
     * The auth and plan calls return refused(). Callers see isSuccessful false, code 400, a null
     * body(), and the JSON only in errorBody().
     */
    override suspend fun authWithOrderId(authToken: String?, requestBody: AuthWithOrderIdRequestBody) = refused<AuthResponseBodyDto>()
    override suspend fun authWithPurchase(authToken: String?, requestBody: AuthWithPurchaseRequestBody) = refused<AuthResponseBodyDto>()
    override suspend fun getPartsPaymentPlan(authToken: String?, requestBody: PaymentBnplPlanRequestBody) = refused<PartsPaymentPlanBnplResponseBodyDto>()
    override suspend fun getPaymentBnplPlan(authToken: String?, requestBody: PaymentBnplPlanRequestBody) = refused<PaymentPlanBnplResponseBodyDto>()
    override suspend fun createPaymentOrder(authToken: String?, requestBody: PaymentOrderRequestBody) = refused<PaymentOrderResponseBodyDto>()
    override suspend fun getPaymentTokenWithOrderId(authToken: String?, requestBody: PaymentTokenWithOrderIdRequestBody) = refused<PaymentTokenResponseBodyDto>()
    /**
     * Returns Unit and not a Response, so this call gives no status or body to check and simply
     * completes.
     */
    override suspend fun getPaymentTokenWithOrderIdLegacy(authToken: String?, requestBody: PaymentTokenWithOrderIdRequestBody) = Unit
    override suspend fun getPaymentTokenWithPurchase(authToken: String?, requestBody: PaymentTokenWithPurchaseRequestBody) = refused<PaymentTokenResponseBodyDto>()
    override suspend fun getSessionIdWithOrderId(authToken: String?, requestBody: SessionIdWithOrderIdRequestBody) = refused<SessionIdResponseBodyDto>()
    override suspend fun getSessionIdWithPurchase(authToken: String?, requestBody: SessionIdWithPurchaseRequestBody) = refused<SessionIdResponseBodyDto>()
    override suspend fun getListOfCardsWithOrderId(authToken: String?, requestBody: ListOfCardsWithOrderIdRequestBody) = refused<ListOfCardsResponseBodyDto>()
    override suspend fun getListOfCardsWithPurchase(authToken: String?, requestBody: ListOfCardsWithPurchaseRequestBody) = refused<ListOfCardsResponseBodyDto>()
    /**
     * Even with a Unit body type the answer is an error, so a caller that checks isSuccessful
     * treats the payment as not made.
     */
    override suspend fun payOnline(authToken: String?, requestBody: PayOnlineRequestBody) = refused<Unit>()
    override suspend fun confirmOtp(authToken: String?, requestBody: ConfirmOtpRequestBody) = refused<ConfirmOtpResponseBodyDto>()
    override suspend fun createOtp(authToken: String?, requestBody: CreateOtpSdkRequestBody) = refused<CreateOtpSdkResponseBodyDto>()
    /**
     * The only successful answer: code 200 with a Unit body. A session check, or a token revoke
     * built on it, therefore goes through.
     */
    override suspend fun checkSession(authToken: String?): Response<Unit> = Response.success(Unit)

    /**
     * Builds a fresh error body on every call, since a ResponseBody can be read only once. The
     * body has no T value, so the same helper works for every type.
     */
    private fun <T> refused(): Response<T> =
        Response.error(400, """{"errorCode":"NOT_PAID","description":"no payment is made here"}""".toResponseBody("application/json".toMediaType()))
}
