package app.payment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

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
import spay.sdk.domain.model.response.AuthResponseBody;
import spay.sdk.domain.model.response.ContentResponse;
import spay.sdk.domain.model.response.PaymentOrderResponseBody;
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody;
import spay.sdk.domain.model.response.SessionIdResponseBody;
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody;
import spay.sdk.domain.model.response.otp.ConfirmOtpResponseBody;
import spay.sdk.domain.model.response.otp.CreateOtpSdkResponseBody;
import spay.sdk.domain.model.response.paymentToken.successResponse.PaymentTokenResponseBody;

/**
 * Like PaymentApiService, but results come back as ContentResponse domain models instead of a
 * Retrofit Response of DTOs.
 */
public interface WrappedPaymentApi {
     /**
      * Auth by order id, wrapped as ContentResponse.
      */
     Object authWithOrderIdWrapped(
             String session,
             AuthWithOrderIdRequestBody authWithOrderIdRequestBody,
             Continuation<? super ContentResponse<AuthResponseBody>> continuation);

     /**
      * Auth by purchase data, wrapped as ContentResponse.
      */
     Object authWithPurchaseWrapped(
             String session,
             AuthWithPurchaseRequestBody authWithPurchaseRequestBody,
             Continuation<? super ContentResponse<AuthResponseBody>> continuation
);

     /**
      * Resumes with Unit and gives no ContentResponse, so there is no content for the caller to
      * inspect.
      */
     Object checkPaymentTokenWithOrderId(
             String session,
            PaymentTokenWithOrderIdRequestBody paymentTokenWithOrderIdRequestBody,
            Continuation<? super Unit> continuation
 );

    /**
     * Session check with no request body.
     */
    Object checkSessionWrapped(
            String session,
            Continuation<? super ContentResponse<Unit>> continuation
);

    /**
     * OTP confirmation, wrapped as ContentResponse.
     */
    Object confirmOtpWrapped(
            String session,
            ConfirmOtpRequestBody confirmOtpRequestBody,
            Continuation<? super ContentResponse<ConfirmOtpResponseBody>> continuation
);

     /**
      * OTP creation, wrapped as ContentResponse.
      */
     Object createOtpWrapped(
             String session,
             CreateOtpSdkRequestBody createOtpSdkRequestBody,
             Continuation<? super ContentResponse<CreateOtpSdkResponseBody>> continuation
);

     /**
      * Payment order creation, wrapped as ContentResponse.
      */
     Object createPaymentOrderWrapped(
             String session,
             PaymentOrderRequestBody paymentOrderRequestBody,
             Continuation<? super ContentResponse<PaymentOrderResponseBody>> continuation
);

     /**
      * Card list keyed by order id.
      */
     Object getListOfCardsWithOrderIdWrapped(
             String session,
            ListOfCardsWithOrderIdRequestBody listOfCardsWithOrderIdRequestBody,
            Continuation<? super ContentResponse<ListOfCardsResponseBody>> continuation
 );

    /**
     * Card list keyed by purchase data.
     */
    Object getListOfCardsWithPurchaseWrapped(
            String session,
            ListOfCardsWithPurchaseRequestBody listOfCardsWithPurchaseRequestBody,
            Continuation<? super ContentResponse<ListOfCardsResponseBody>> continuation
);

     /**
      * Returns PaymentPlanBnplResponseBody here, the same type as getPaymentBnplPlanWrapped,
      * although the raw API uses a separate parts DTO.
      */
     Object getPartsPaymentPlanWrapped(
             String session,
             PaymentBnplPlanRequestBody paymentBnplPlanRequestBody,
             Continuation<? super ContentResponse<PaymentPlanBnplResponseBody>> continuation
);

    /**
     * BNPL plan, wrapped as ContentResponse.
     */
    Object getPaymentBnplPlanWrapped(
            String session,
            PaymentBnplPlanRequestBody paymentBnplPlanRequestBody,
            Continuation<? super ContentResponse<PaymentPlanBnplResponseBody>> continuation
);

    /**
     * Payment token keyed by order id.
     */
    Object getPaymentTokenWithOrderIdWrapped(
            String session,
            PaymentTokenWithOrderIdRequestBody paymentTokenWithOrderIdRequestBody,
            Continuation<? super ContentResponse<PaymentTokenResponseBody>> continuation
);

    /**
     * Payment token keyed by purchase data.
     */
    Object getPaymentTokenWithPurchaseWrapped(
            String session,
            PaymentTokenWithPurchaseRequestBody paymentTokenWithPurchaseRequestBody,
            Continuation<? super ContentResponse<PaymentTokenResponseBody>> continuation
);

     /**
      * Session id from an order id.
      */
     Object getSessionIdWithOrderIdWrapped(
             String session,
             SessionIdWithOrderIdRequestBody sessionIdWithOrderIdRequestBody,
             Continuation<? super ContentResponse<SessionIdResponseBody>> continuation
);

     /**
      * Session id from purchase data.
      */
     Object getSessionIdWithPurchaseWrapped(
             String session,
             SessionIdWithPurchaseRequestBody sessionIdWithPurchaseRequestBody,
             Continuation<? super ContentResponse<SessionIdResponseBody>> continuation
);

     /**
      * Payment with a Unit body; success or failure is carried only by the ContentResponse.
      */
     Object payOnlineWrapped(
             String session,
             PayOnlineRequestBody payOnlineRequestBody,
             Continuation<? super ContentResponse<Unit>> continuation
);
}
