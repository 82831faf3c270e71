/*
 * Implements PaymentApiService by forwarding each call to the object returned by
 * lazyNetworkModule.api() and returning its Retrofit Response untouched, so HTTP status and error
 * bodies are left for callers to inspect. The nullable string each method receives is passed on as
 * the session argument together with the request body. The card list, payOnline and checkSession
 * calls add a fixed appId, and the others send none. No method caches, retries or maps data.
 */
package app.payment

import javax.inject.Inject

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
 * lazyNetworkModule is the only state; api() is called anew in every method, so the API is
 * obtained at call time rather than when this class is created.
 */
class PaymentApiServiceImpl @Inject constructor(
  val lazyNetworkModule: LazyNetworkModule
) : PaymentApiService {

  override suspend fun getSessionIdWithOrderId(
    bnplhoUglyString: String?,
    body: SessionIdWithOrderIdRequestBody
  ): Response<SessionIdResponseBodyDto> {
    // Arguments here are passed by position, so they rely on the api method taking session then
    // body, unlike the named arguments used elsewhere.
    return lazyNetworkModule.api().getSessionIdWithOrderId(bnplhoUglyString, body)
  }

  /**
   * Takes the same PaymentBnplPlanRequestBody as getPaymentBnplPlan but returns the parts-payment
   * plan DTO.
   */
  override suspend fun getPartsPaymentPlan(
    session: String?,
    body: PaymentBnplPlanRequestBody
  ): Response<PartsPaymentPlanBnplResponseBodyDto> {
    return lazyNetworkModule.api().getPartsPaymentPlan(
      session = session,
      body = body,
    )
  }

  override suspend fun getSessionIdWithPurchase(
    bnplhoUglyString: String?,
    body: SessionIdWithPurchaseRequestBody
  ): Response<SessionIdResponseBodyDto> {
    return lazyNetworkModule.api().getSessionIdWithPurchase(
      session = bnplhoUglyString,
      body = body,
    )
  }

  override suspend fun getListOfCardsWithOrderId(
    bnplhoUglyString: String?,
    body: ListOfCardsWithOrderIdRequestBody
  ): Response<ListOfCardsResponseBodyDto> {
    // The fixed appId literal is sent only on the two card-list calls, payOnline and checkSession.
    return lazyNetworkModule.api().getListOfCardsWithOrderId(
      session = bnplhoUglyString,
      appId = "SBERPAY_SDK",
      body = body
    )
  }

  override suspend fun getListOfCardsWithPurchase(
    bnplhoUglyString: String?,
    body: ListOfCardsWithPurchaseRequestBody
  ): Response<ListOfCardsResponseBodyDto> {
    return lazyNetworkModule.api().getListOfCardsWithPurchase(
      session = bnplhoUglyString,
      appId = "SBERPAY_SDK",
      body = body
    )
  }

  /**
   * Order-id and purchase variants come in pairs (session id, cards, token, auth) and differ only
   * in body type and in the api method called.
   */
  override suspend fun getPaymentTokenWithOrderId(
    bnplhoUglyString: String?,
    body: PaymentTokenWithOrderIdRequestBody
  ): Response<PaymentTokenResponseBodyDto> {
    return lazyNetworkModule.api().getPaymentTokenWithOrderId(
      session = bnplhoUglyString,
      body = body
    )
  }

  override suspend fun getPaymentTokenWithPurchase(
    bnplhoUglyString: String?,
    body: PaymentTokenWithPurchaseRequestBody
  ): Response<PaymentTokenResponseBodyDto> {
    return lazyNetworkModule.api().getPaymentTokenWithPurchase(
      session = bnplhoUglyString,
      body = body
    )
  }

  override suspend fun createPaymentOrder(
    bnplhoUglyString: String?,
    body: PaymentOrderRequestBody
  ): Response<PaymentOrderResponseBodyDto> {
    return lazyNetworkModule.api().createPaymentOrder(
      session = bnplhoUglyString,
      body = body
    )
  }
  /**
   * The result is a Response<Unit>, which carries only status and headers, so success is judged
   * from the Response itself.
   */
  override suspend fun payOnline(
    bnplhoUglyString: String?,
    body: PayOnlineRequestBody,
  ): Response<Unit> {
    return lazyNetworkModule.api().payOnline(
      session = bnplhoUglyString,
      appId = "SBERPAY_SDK",
      body = body
    )
  }

  override suspend fun getPaymentBnplPlan(
    bnplhoUglyString: String?,
    body: PaymentBnplPlanRequestBody
  ): Response<PaymentPlanBnplResponseBodyDto> {
    return lazyNetworkModule.api().getPaymentBnplPlan(
      session = bnplhoUglyString,
      body = body
    )
  }

  /**
   * The auth and OTP calls forward the same way, with named session and body arguments and no
   * appId.
   */
  override suspend fun authWithOrderId(bnplhoUglyString: String?, body: AuthWithOrderIdRequestBody): Response<AuthResponseBodyDto> {
    return lazyNetworkModule.api().authWithOrderId(
      session = bnplhoUglyString,
      body = body
    )
  }

  override suspend fun authWithPurchase(bnplhoUglyString: String?, body: AuthWithPurchaseRequestBody): Response<AuthResponseBodyDto> {
    return lazyNetworkModule.api().authWithPurchase(
      session = bnplhoUglyString,
      body = body
    )
  }

  override suspend fun confirmOtp(bnplhoUglyString: String?, body: ConfirmOtpRequestBody): Response<ConfirmOtpResponseBodyDto> {
    return lazyNetworkModule.api().confirmOtp(
      session = bnplhoUglyString,
      body = body
    )
  }

  override suspend fun createOtp(bnplhoUglyString: String?, body: CreateOtpSdkRequestBody): Response<CreateOtpSdkResponseBodyDto> {
    return lazyNetworkModule.api().createOtp(
      session = bnplhoUglyString,
      body = body
    )
  }

  /**
   * Sends no body, only the session string and appId; the Response comes back with no payload.
   */
  override suspend fun checkSession(bnplhoUglyString: String?): Response<Unit> {
    return lazyNetworkModule.api().checkSession(
      session = bnplhoUglyString,
      appId = "SBERPAY_SDK"
    )
  }

  /**
   * Unlike the others, this method returns Unit: whatever the api call returns is dropped, and
   * only an exception from it reaches the caller.
   */
  override suspend fun getPaymentTokenWithOrderIdLegacy(
    session: String?,
    body: PaymentTokenWithOrderIdRequestBody
  ) {
    lazyNetworkModule.api().getPaymentTokenWithOrderIdLegacy(session, body)
  }
}
