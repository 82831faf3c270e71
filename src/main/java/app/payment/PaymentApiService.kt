/*
 * Declares the gateway's raw HTTP calls as suspend functions, each returning a Retrofit Response
 * so a caller can read the status code and error body as well as the parsed DTO. Most steps come
 * in two variants, one keyed by an order id and one by a purchase, and the caller picks the
 * variant that matches how the session was opened. The session string is always the first
 * argument, and checkSession takes nothing else.
 */
package app.payment

import kotlin.Unit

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
 * Retrofit-style suspend API: each call takes the session first and returns the raw response.
 */
interface PaymentApiService {

    /**
     * Auth by order id and auth by purchase both yield AuthResponseBodyDto, so a caller can treat
     * the two results alike.
     */
    suspend fun authWithOrderId(authToken: String?, requestBody: AuthWithOrderIdRequestBody): Response<AuthResponseBodyDto>

    suspend fun authWithPurchase(authToken: String?, requestBody: AuthWithPurchaseRequestBody): Response<AuthResponseBodyDto>

    /**
     * getPartsPaymentPlan and getPaymentBnplPlan send the same PaymentBnplPlanRequestBody but
     * parse the reply into different DTOs, so swapping one call for the other changes the shape
     * the caller reads.
     */
    suspend fun getPartsPaymentPlan(authToken: String?, requestBody: PaymentBnplPlanRequestBody): Response<PartsPaymentPlanBnplResponseBodyDto>

    suspend fun getPaymentBnplPlan(authToken: String?, requestBody: PaymentBnplPlanRequestBody): Response<PaymentPlanBnplResponseBodyDto>

    suspend fun createPaymentOrder(authToken: String?, requestBody: PaymentOrderRequestBody): Response<PaymentOrderResponseBodyDto>

    /**
     * Unlike the legacy call below, this keeps the Response, so a non-2xx reply shows in its code
     * while body() stays null.
     */
    suspend fun getPaymentTokenWithOrderId(authToken: String?, requestBody: PaymentTokenWithOrderIdRequestBody): Response<PaymentTokenResponseBodyDto>

    /**
     * Same request as getPaymentTokenWithOrderId; the result is not returned.
     */
    suspend fun getPaymentTokenWithOrderIdLegacy(authToken: String?, requestBody: PaymentTokenWithOrderIdRequestBody)

    suspend fun getPaymentTokenWithPurchase(authToken: String?, requestBody: PaymentTokenWithPurchaseRequestBody): Response<PaymentTokenResponseBodyDto>

    suspend fun getSessionIdWithOrderId(authToken: String?, requestBody: SessionIdWithOrderIdRequestBody): Response<SessionIdResponseBodyDto>

    suspend fun getSessionIdWithPurchase(authToken: String?, requestBody: SessionIdWithPurchaseRequestBody): Response<SessionIdResponseBodyDto>

    /**
     * The order-id and purchase card-list bodies are the same types that OrderCardsParams and
     * PurchaseCardsParams carry.
     */
    suspend fun getListOfCardsWithOrderId(authToken: String?, requestBody: ListOfCardsWithOrderIdRequestBody): Response<ListOfCardsResponseBodyDto>

    suspend fun getListOfCardsWithPurchase(authToken: String?, requestBody: ListOfCardsWithPurchaseRequestBody): Response<ListOfCardsResponseBodyDto>

    /**
     * Typed as Response<Unit>, so only the status and headers carry meaning and there is no body
     * to read.
     */
    suspend fun payOnline(authToken: String?, requestBody: PayOnlineRequestBody): Response<Unit>

    suspend fun confirmOtp(authToken: String?, requestBody: ConfirmOtpRequestBody): Response<ConfirmOtpResponseBodyDto>

    suspend fun createOtp(authToken: String?, requestBody: CreateOtpSdkRequestBody): Response<CreateOtpSdkResponseBodyDto>

    /**
     * Takes only the session, so the response status is the whole answer.
     */
    suspend fun checkSession(authToken: String?): Response<Unit>
}
