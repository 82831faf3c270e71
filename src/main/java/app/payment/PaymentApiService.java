package app.payment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.Response;

import spay.sdk.data.dto.response.AuthResponseBodyDto;
import spay.sdk.data.dto.response.PartsPaymentPlanBnplResponseBodyDto;
import spay.sdk.data.dto.response.PaymentOrderResponseBodyDto;
import spay.sdk.data.dto.response.PaymentPlanBnplResponseBodyDto;
import spay.sdk.data.dto.response.PaymentTokenResponseBodyDto;
import spay.sdk.data.dto.response.SessionIdResponseBodyDto;
import spay.sdk.data.dto.response.listOfCards.ListOfCardsResponseBodyDto;
import spay.sdk.data.dto.response.otp.ConfirmOtpResponseBodyDto;
import spay.sdk.data.dto.response.otp.CreateOtpSdkResponseBodyDto;
import spay.sdk.domain.model.request.AuthWithOrderIdRequestBody;
import spay.sdk.domain.model.request.AuthWithPurchaseRequestBody;
import spay.sdk.domain.model.request.ConfirmOtpRequestBody;
import spay.sdk.domain.model.request.CreateOtpSdkRequestBody;
import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody;
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody;
import spay.sdk.domain.model.request.PayOnlineRequestBody;
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody;
import spay.sdk.domain.model.request.PaymentOrderRequestBody;
import spay.sdk.domain.model.request.PaymentTokenWithOrderIdRequestBody;
import spay.sdk.domain.model.request.PaymentTokenWithPurchaseRequestBody;
import spay.sdk.domain.model.request.SessionIdWithOrderIdRequestBody;
import spay.sdk.domain.model.request.SessionIdWithPurchaseRequestBody;

/**
 * Retrofit-style suspend API: each call takes the session first and a Continuation last, and
 * returns either the result or the coroutine "suspended" marker, so the Object return must not be
 * read directly.
 */
public interface PaymentApiService {

    /**
     * Auth keyed by an existing order id; shares its response type with authWithPurchase.
     */
    Object authWithOrderId(
            String session,
            AuthWithOrderIdRequestBody authWithOrderIdRequestBody,
            Continuation<? super Response<AuthResponseBodyDto>> continuation
    );

    /**
     * Auth keyed by purchase data rather than an order id; yields the same AuthResponseBodyDto.
     */
    Object authWithPurchase(
            String session,
            AuthWithPurchaseRequestBody authWithPurchaseRequestBody,
            Continuation<? super Response<AuthResponseBodyDto>> continuation
    );

    /**
     * Takes the same request body as getPaymentBnplPlan but returns a different DTO, so the two
     * calls cannot be swapped.
     */
    Object getPartsPaymentPlan(
            String session,
            PaymentBnplPlanRequestBody paymentBnplPlanRequestBody,
            Continuation<? super Response<PartsPaymentPlanBnplResponseBodyDto>> continuation
    );

    /**
     * BNPL plan for the same request body that getPartsPaymentPlan accepts.
     */
    Object getPaymentBnplPlan(
            String session,
            PaymentBnplPlanRequestBody paymentBnplPlanRequestBody,
            Continuation<? super Response<PaymentPlanBnplResponseBodyDto>> continuation
    );

    /**
     * The result is wrapped in a Retrofit Response, so HTTP errors reach the caller as a response
     * and have to be checked there.
     */
    Object createPaymentOrder(
            String session,
            PaymentOrderRequestBody paymentOrderRequestBody,
            Continuation<? super Response<PaymentOrderResponseBodyDto>> continuation
    );

    /**
     * Suspend variant of the order-id token request.
     */
    Object getPaymentTokenWithOrderId(
            String session,
            PaymentTokenWithOrderIdRequestBody paymentTokenWithOrderIdRequestBody,
            Continuation<? super Response<PaymentTokenResponseBodyDto>> continuation
    );

    /**
     * Same request as getPaymentTokenWithOrderId, but the result goes through a
     * ContinuationCallback instead of a Continuation<Response>.
     */
    Object getPaymentTokenWithOrderIdLegacy(
            String session,
            PaymentTokenWithOrderIdRequestBody paymentTokenWithOrderIdRequestBody,
            ContinuationCallback continuationCallback
    );

    /**
     * Token request keyed by purchase data instead of an order id.
     */
    Object getPaymentTokenWithPurchase(
            String session,
            PaymentTokenWithPurchaseRequestBody paymentTokenWithPurchaseRequestBody,
            Continuation<? super Response<PaymentTokenResponseBodyDto>> continuation
    );

    /**
     * Session id obtained from an order id.
     */
    Object getSessionIdWithOrderId(
            String session,
            SessionIdWithOrderIdRequestBody sessionIdWithOrderIdRequestBody,
            Continuation<? super Response<SessionIdResponseBodyDto>> continuation
    );

    /**
     * Session id obtained from purchase data.
     */
    Object getSessionIdWithPurchase(
            String session,
            SessionIdWithPurchaseRequestBody sessionIdWithPurchaseRequestBody,
            Continuation<? super Response<SessionIdResponseBodyDto>> continuation
    );

    /**
     * Card list keyed by order id; shares ListOfCardsResponseBodyDto with the purchase variant.
     */
    Object getListOfCardsWithOrderId(
            String session,
            ListOfCardsWithOrderIdRequestBody listOfCardsWithOrderIdRequestBody,
            Continuation<? super Response<ListOfCardsResponseBodyDto>> continuation
    );

    /**
     * Card list keyed by purchase data.
     */
    Object getListOfCardsWithPurchase(
            String session,
            ListOfCardsWithPurchaseRequestBody listOfCardsWithPurchaseRequestBody,
            Continuation<? super Response<ListOfCardsResponseBodyDto>> continuation
    );

    /**
     * Response<Unit> carries no body, so success can only be read from the HTTP status.
     */
    Object payOnline(
            String session,
            PayOnlineRequestBody payOnlineRequestBody,
            Continuation<? super Response<Unit>> continuation
    );

    /**
     * Confirms an OTP that createOtp issued.
     */
    Object confirmOtp(
            String session,
            ConfirmOtpRequestBody confirmOtpRequestBody,
            Continuation<? super Response<ConfirmOtpResponseBodyDto>> continuation
    );

    /**
     * Issues an OTP for the session.
     */
    Object createOtp(
            String session,
            CreateOtpSdkRequestBody createOtpSdkRequestBody,
            Continuation<? super Response<CreateOtpSdkResponseBodyDto>> continuation
    );

    /**
     * The only call without a request body; with a Unit body, only the status shows whether the
     * session is valid.
     */
    Object checkSession(
            String session,
            Continuation<? super Response<Unit>> continuation
    );
}
