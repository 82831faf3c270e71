/*
 * Declares every gateway endpoint as a suspend POST that Retrofit turns into an HTTP call. Each
 * call returns the raw Response, so an HTTP error status comes back as a value to check, while a
 * network failure is thrown. The session is passed on every call, and four calls also send the app
 * id header.
 */
package app.payment

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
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

/** The payment gateway's endpoints, as Retrofit calls them. The session goes in the Authorization header. */
interface PaymentGatewayApi {
    /**
     * The paths have no leading slash, so Retrofit resolves them against the base URL's own path.
     * A null session leaves the Authorization header out, because Retrofit skips null header
     * values.
     */
    @POST("sdk-gateway/v1/sessionId")
    suspend fun getSessionIdWithOrderId(@Header(AUTH) session: String?, @Body body: SessionIdWithOrderIdRequestBody): Response<SessionIdResponseBodyDto>

    /**
     * Shares its response type with the order-id variant; only the path and the body type differ.
     */
    @POST("sdk-gateway/v1/sessionIdPurchase")
    suspend fun getSessionIdWithPurchase(@Header(AUTH) session: String?, @Body body: SessionIdWithPurchaseRequestBody): Response<SessionIdResponseBodyDto>

    /**
     * One of the four calls that also send X-App-Id. appId is non-null, so that header is always
     * present.
     */
    @POST("sdk-gateway/v1/listOfCards")
    suspend fun getListOfCardsWithOrderId(@Header(AUTH) session: String?, @Header(APP_ID) appId: String, @Body body: ListOfCardsWithOrderIdRequestBody): Response<ListOfCardsResponseBodyDto>

    @POST("sdk-gateway/v1/listOfCardsPurchase")
    suspend fun getListOfCardsWithPurchase(@Header(AUTH) session: String?, @Header(APP_ID) appId: String, @Body body: ListOfCardsWithPurchaseRequestBody): Response<ListOfCardsResponseBodyDto>

    @POST("sdk-gateway/v1/paymentToken")
    suspend fun getPaymentTokenWithOrderId(@Header(AUTH) session: String?, @Body body: PaymentTokenWithOrderIdRequestBody): Response<PaymentTokenResponseBodyDto>

    /**
     * Posts to the same path with the same body and result type as getPaymentTokenWithOrderId; the
     * two differ only in name.
     */
    @POST("sdk-gateway/v1/paymentToken")
    suspend fun getPaymentTokenWithOrderIdLegacy(@Header(AUTH) session: String?, @Body body: PaymentTokenWithOrderIdRequestBody): Response<PaymentTokenResponseBodyDto>

    @POST("sdk-gateway/v1/paymentTokenPurchase")
    suspend fun getPaymentTokenWithPurchase(@Header(AUTH) session: String?, @Body body: PaymentTokenWithPurchaseRequestBody): Response<PaymentTokenResponseBodyDto>

    @POST("sdk-gateway/v1/paymentOrder")
    suspend fun createPaymentOrder(@Header(AUTH) session: String?, @Body body: PaymentOrderRequestBody): Response<PaymentOrderResponseBodyDto>

    /**
     * The Unit body means success can only be read from the status code. This call also sends
     * X-App-Id.
     */
    @POST("sdk-gateway/v1/paymentOnline")
    suspend fun payOnline(@Header(AUTH) session: String?, @Header(APP_ID) appId: String, @Body body: PayOnlineRequestBody): Response<Unit>

    /**
     * Takes the same body as getPartsPaymentPlan, but posts to another path and parses a different
     * DTO, so the two cannot be swapped.
     */
    @POST("sdk-gateway/v1/paymentPlanBnpl")
    suspend fun getPaymentBnplPlan(@Header(AUTH) session: String?, @Body body: PaymentBnplPlanRequestBody): Response<PaymentPlanBnplResponseBodyDto>

    @POST("sdk-gateway/v1/partsPaymentPlan")
    suspend fun getPartsPaymentPlan(@Header(AUTH) session: String?, @Body body: PaymentBnplPlanRequestBody): Response<PartsPaymentPlanBnplResponseBodyDto>

    /**
     * The two auth calls share AuthResponseBodyDto and differ only in path and body.
     */
    @POST("sdk-gateway/v1/authWithOrderId")
    suspend fun authWithOrderId(@Header(AUTH) session: String?, @Body body: AuthWithOrderIdRequestBody): Response<AuthResponseBodyDto>

    @POST("sdk-gateway/v1/authPurchase")
    suspend fun authWithPurchase(@Header(AUTH) session: String?, @Body body: AuthWithPurchaseRequestBody): Response<AuthResponseBodyDto>

    @POST("sdk-gateway/v1/confirmOtp")
    suspend fun confirmOtp(@Header(AUTH) session: String?, @Body body: ConfirmOtpRequestBody): Response<ConfirmOtpResponseBodyDto>

    @POST("sdk-gateway/v1/createOtp")
    suspend fun createOtp(@Header(AUTH) session: String?, @Body body: CreateOtpSdkRequestBody): Response<CreateOtpSdkResponseBodyDto>

    /**
     * The only call without a body. It sends both headers, and its Unit result leaves the status
     * code as the sole answer.
     */
    @POST("sdk-gateway/v1/checkSession")
    suspend fun checkSession(@Header(AUTH) session: String?, @Header(APP_ID) appId: String): Response<Unit>

    /**
     * Annotation arguments must be compile-time constants, which is why these header names are
     * const val.
     */
    companion object {
        const val AUTH = "Authorization"
        const val APP_ID = "X-App-Id"
    }
}
