/*
 * Contract for the payment session's state. It declares setters for values such as session id,
 * merchant data, order screen data, card lists, BNPL plans, email, currency and selected tools,
 * with getters or StateFlows to read them back. A StateFlow gives observers the current value and
 * every later change, while a plain getter returns one snapshot. Four clear methods and resetState
 * exist side by side, and the interface does not say which fields each one empties.
 */
package app.payment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

import spay.sdk.data.dto.MerchantDataWithOrderId;
import spay.sdk.domain.model.BnplPaymentData;
import spay.sdk.domain.model.FraudMonInfo;
import spay.sdk.domain.model.HelperScenario;
import spay.sdk.domain.model.PayPartsStatus;
import spay.sdk.domain.model.Scenarios;
import spay.sdk.domain.model.response.AuthResponseBody;
import spay.sdk.domain.model.response.ContentResponse;
import spay.sdk.domain.model.response.OrderScreenDataResponse;
import spay.sdk.domain.model.response.PartsPaymentPlanBnplResponseBody;
import spay.sdk.domain.model.response.SessionIdResponseBody;
import spay.sdk.domain.model.response.UserInfo;
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody;

public interface SpayDataStore {

    void setLoading(boolean loading);
    boolean isLoading();

    StateFlow<Boolean> getStatusFlow();

    /**
     * The setter takes a boxed Integer, so null can be passed, while getRetryCount returns a
     * primitive int; setTimeout and getTimeout split the same way with Long and long.
     */
    void setRetryCount(Integer retryCount);
    int getRetryCount();

    void setTimeout(Long timeout);
    long getTimeout();

    long getAmount();

    void setSessionId(String sessionId);
    SessionIdResponseBody getSessionIdResponse();

    StateFlow<String> getSessionIdFlow();

    void setFraudMonInfo(FraudMonInfo fraudMonInfo);

    FraudMonInfo getFraudMonInfo();

    void setMerchantInfoMap(Map<String, String> merchantInfoResponse);

    StateFlow<Map<String, String>> getMerchantInfoFlow();

    void setOrderScreenData(@NotNull OrderScreenDataResponse orderScreenDataResponse);

    StateFlow<OrderScreenDataResponse> getOrderScreenFlow();

    void setMerchantData(MerchantDataWithOrderId merchantData);
    MerchantDataWithOrderId getMerchantDataWithOrderId();
    /** The language of the current merchant data; null without one. */
    StateFlow<String> getLocaleFlow();

    void setPartsPaymentPlan(PartsPaymentPlanBnplResponseBody partsPaymentPlan);
    StateFlow<ListOfCardsResponseBody.MerchantInfo> getMerchantInfo();

    public void setContentSuccess(ContentResponse.Success contentSuccess);
    /**
     * Two overloads: one takes a raw Success with no flag, the other a typed Success of
     * ListOfCardsResponseBody plus a Boolean loading, which getContentSuccess also takes.
     */
    public void setContentSuccess(ContentResponse.Success<ListOfCardsResponseBody> contentSuccess, Boolean loading);
    ContentResponse.Success<ListOfCardsResponseBody> getContentSuccess(Boolean loading);
    StateFlow<Long> getAmountFlow();

    public void setSessionIdContent(ContentResponse.Success<SessionIdResponseBody> content);
    ContentResponse<SessionIdResponseBody> getSessionIdContent();

    public void setAuthResponse(ContentResponse<AuthResponseBody> response);
    Scenarios getOrderIdScenario();

    public void setHelperScenario(HelperScenario helperScenario);
    HelperScenario getHelperScenario();

    public void setPayPartsStatus(PayPartsStatus payPartsStatus);
    PayPartsStatus getPayPartsStatus();
    StateFlow<UserInfo> getUserInfoFlow();

    public void resetState();

    public void setEmail(String email);
    String getEmail();

    public void setCurrency(String currency);
    String getCurrency();

    void setMerchantName(String merchantName);
    String getMerchantName();

    /**
     * Tools go in as a raw ArrayList but getSelectedTools returns a LinkedHashSet, which keeps
     * insertion order and holds no duplicates; getPaymentTools returns a typed list.
     */
    void setSelectedTools(ArrayList tools);
    List<ListOfCardsResponseBody.PaymentToolInfo.Tool> getPaymentTools();

    LinkedHashSet getSelectedTools();

    /**
     * Both flows are raw MutableStateFlow, so any holder can write to them and must cast the
     * values it reads.
     */
    MutableStateFlow getMutableStateFlowAlt();
    MutableStateFlow getMutableStateFlowBnpl();

    BnplPaymentData getBnplPaymentData();

    void clearSession();
    void clearData();
    void clearTools();
    void clearCache();

    String getPhone();
    String getToken();
    String getSessionId();
    String getOrderNumber();

    String getOrderId();

    boolean isUserAuthorized();

    boolean isBnplEnabled();

    boolean isCompoundWalletEnabled();

    void saveCommission(Long commission);

    void saveBnplPlan(ContentResponse<spay.sdk.domain.model.response.PaymentPlanBnplResponseBody> plan);

    AuthProvider getAuthProvider();

    /** Whether the session registers a card instead of paying. */
    boolean isRegistrationPurpose();

    /**
     * Constants compare by identity, and their ordinals follow this order, from SESSION_ID at 0 to
     * MERCHANT_DATA at 5.
     */
    enum SpayDataStoreKey {
        SESSION_ID,
        LIST_OF_CARDS,
        BNPL_PLAN,
        ALL_RESPONSES,
        ALL,
        MERCHANT_DATA
    }
}
