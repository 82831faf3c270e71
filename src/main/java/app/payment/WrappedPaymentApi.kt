/*
 * Mirrors PaymentApiService one level up: the same calls, each taking the session first, but
 * returning a ContentResponse around a domain model from spay.sdk.domain.model.response rather
 * than a Retrofit Response around a data DTO. The SDK's holders take this type rather than the raw
 * service: PaymentApiClient, PaymentCallbackBundle, PaymentDataStore, PaymentProcessor,
 * SPayHandlerBundle, UiBundle and UiPresenter each hold a WrappedPaymentApi, so none of them is
 * typed against Retrofit's Response.
 */
package app.payment

import kotlin.Unit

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
import spay.sdk.domain.model.response.AuthResponseBody
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.PaymentOrderResponseBody
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.SessionIdResponseBody
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody
import spay.sdk.domain.model.response.otp.ConfirmOtpResponseBody
import spay.sdk.domain.model.response.otp.CreateOtpSdkResponseBody
import spay.sdk.domain.model.response.paymentToken.successResponse.PaymentTokenResponseBody

/**
 * The session parameter is called authorization here, where the raw service calls it authToken; in
 * both it comes first and carries the same session string.
 */
interface WrappedPaymentApi {
     suspend fun authWithOrderIdWrapped(authorization: String?, requestBody: AuthWithOrderIdRequestBody): ContentResponse<AuthResponseBody>

     suspend fun authWithPurchaseWrapped(authorization: String?, requestBody: AuthWithPurchaseRequestBody): ContentResponse<AuthResponseBody>

     /**
      * Returns no content, so unlike getPaymentTokenWithOrderIdWrapped it hands no token back to
      * the caller.
      */
     suspend fun checkPaymentTokenWithOrderId(authorization: String?, requestBody: PaymentTokenWithOrderIdRequestBody)

    suspend fun checkSessionWrapped(authorization: String?): ContentResponse<Unit>

    suspend fun confirmOtpWrapped(authorization: String?, requestBody: ConfirmOtpRequestBody): ContentResponse<ConfirmOtpResponseBody>

     suspend fun createOtpWrapped(authorization: String?, requestBody: CreateOtpSdkRequestBody): ContentResponse<CreateOtpSdkResponseBody>

     suspend fun createPaymentOrderWrapped(authorization: String?, requestBody: PaymentOrderRequestBody): ContentResponse<PaymentOrderResponseBody>

     /**
      * The parameter is named body here rather than requestBody; OrderCardsParams and
      * PurchaseCardsParams hold the same authorization and body pair, ready to pass straight to
      * these two calls.
      */
     suspend fun getListOfCardsWithOrderIdWrapped(authorization: String?, body: ListOfCardsWithOrderIdRequestBody): ContentResponse<ListOfCardsResponseBody>

    suspend fun getListOfCardsWithPurchaseWrapped(authorization: String?, body: ListOfCardsWithPurchaseRequestBody): ContentResponse<ListOfCardsResponseBody>

     /**
      * getPartsPaymentPlanWrapped and getPaymentBnplPlanWrapped take the same body and share one
      * return type, PaymentPlanBnplResponseBody, so a caller reads either result the same way.
      */
     suspend fun getPartsPaymentPlanWrapped(authorization: String?, requestBody: PaymentBnplPlanRequestBody): ContentResponse<PaymentPlanBnplResponseBody>

    suspend fun getPaymentBnplPlanWrapped(authorization: String?, requestBody: PaymentBnplPlanRequestBody): ContentResponse<PaymentPlanBnplResponseBody>

    suspend fun getPaymentTokenWithOrderIdWrapped(authorization: String?, requestBody: PaymentTokenWithOrderIdRequestBody): ContentResponse<PaymentTokenResponseBody>

    suspend fun getPaymentTokenWithPurchaseWrapped(authorization: String?, requestBody: PaymentTokenWithPurchaseRequestBody): ContentResponse<PaymentTokenResponseBody>

     suspend fun getSessionIdWithOrderIdWrapped(authorization: String?, requestBody: SessionIdWithOrderIdRequestBody): ContentResponse<SessionIdResponseBody>

     suspend fun getSessionIdWithPurchaseWrapped(authorization: String?, requestBody: SessionIdWithPurchaseRequestBody): ContentResponse<SessionIdResponseBody>

     /**
      * As with checkSessionWrapped, the type argument is Unit, so no response model comes back,
      * only what ContentResponse itself holds.
      */
     suspend fun payOnlineWrapped(authorization: String?, requestBody: PayOnlineRequestBody): ContentResponse<Unit>
}
