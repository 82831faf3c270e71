/*
 * Keeps one payment session's state in memory: values that screens watch sit in MutableStateFlows
 * exposed as read-only StateFlows, and the rest sit in plain fields. Card-list answers are filed
 * under a Boolean loading key, and storing one also pushes its merchant info and order amount into
 * their flows. The single session id flow backs getSessionId, getToken and the auth provider
 * alike. Each clear method resets one group, and resetState runs three of them, leaving merchant
 * data, amount, scenario and the other flows in place.
 */
package app.payment

import java.util.ArrayList
import java.util.LinkedHashSet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import spay.sdk.data.dto.MerchantDataWithOrderId
import spay.sdk.domain.model.BnplPaymentData
import spay.sdk.domain.model.FraudMonInfo
import spay.sdk.domain.model.HelperScenario
import spay.sdk.domain.model.PayPartsStatus
import spay.sdk.domain.model.Scenarios
import spay.sdk.domain.model.response.AuthResponseBody
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.OrderScreenDataResponse
import spay.sdk.domain.model.response.PartsPaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.SessionIdResponseBody
import spay.sdk.domain.model.response.UserInfo
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

/** In-memory SpayDataStore: the session's state, held for the component's lifetime. */
class SpayDataStoreImpl : SpayDataStore {
    /**
     * getStatusFlow exposes this same flow, so its collectors see every setLoading.
     */
    private val loading = MutableStateFlow(false)
    private var retryCount = 0
    private var timeout = 0L
    private val amount = MutableStateFlow(0L)
    private val sessionId = MutableStateFlow<String?>(null)
    private var sessionIdContent: ContentResponse<SessionIdResponseBody>? = null
    private var fraudMonInfo: FraudMonInfo? = null
    private val merchantInfoMap = MutableStateFlow<Map<String, String>>(emptyMap())
    private val orderScreen = MutableStateFlow<OrderScreenDataResponse?>(null)
    private var merchantData: MerchantDataWithOrderId? = null
    private val locale = MutableStateFlow<String?>(null)
    private var partsPaymentPlan: PartsPaymentPlanBnplResponseBody? = null
    private val merchantInfo = MutableStateFlow<ListOfCardsResponseBody.MerchantInfo?>(null)
    /**
     * Keyed by whether the content was stored with loading == true; null and false both land under
     * false.
     */
    private val cards = mutableMapOf<Boolean, ContentResponse.Success<ListOfCardsResponseBody>>()
    private var authResponse: ContentResponse<AuthResponseBody>? = null
    /**
     * resetState leaves the scenario as it was; only setOrderIdScenario changes it.
     */
    private var scenario: Scenarios = Scenarios.OrderIdScenario
    private var helperScenario: HelperScenario? = null
    private var payPartsStatus: PayPartsStatus? = null
    private val userInfo = MutableStateFlow<UserInfo?>(null)
    private var email: String? = null
    private var currency: String? = null
    private var merchantName: String? = null
    /**
     * Insertion-ordered and free of duplicates: setting [a, b, a] leaves [a, b].
     */
    private val selectedTools = LinkedHashSet<Any?>()
    private val stateFlowAlt = MutableStateFlow<Any?>(null)
    private val stateFlowBnpl = MutableStateFlow<Any?>(null)
    private var commission: Long? = null
    private var bnplPlan: ContentResponse<PaymentPlanBnplResponseBody>? = null

    /** The commission of the six-part plan, as saved; null when none. */
    val savedCommission: Long? get() = commission

    /** The BNPL plan answer, as saved; null when none. */
    val savedBnplPlan: ContentResponse<PaymentPlanBnplResponseBody>? get() = bnplPlan

    fun setOrderIdScenario(scenario: Scenarios) {
        this.scenario = scenario
    }

    fun setAmount(value: Long) {
        amount.value = value
    }

    override fun setLoading(loading: Boolean) { this.loading.value = loading }
    override fun isLoading() = loading.value
    override fun getStatusFlow(): StateFlow<Boolean> = loading
    /**
     * A null count is stored as 0, and setTimeout likewise stores 0L, so neither getter returns
     * null.
     */
    override fun setRetryCount(retryCount: Int?) { this.retryCount = retryCount ?: 0 }
    override fun getRetryCount() = retryCount
    override fun setTimeout(timeout: Long?) { this.timeout = timeout ?: 0L }
    override fun getTimeout() = timeout
    override fun getAmount() = amount.value
    override fun setSessionId(sessionId: String?) { this.sessionId.value = sessionId }
    /**
     * Gives the body only for a Success answer; before any answer or after clearSession it is
     * null.
     */
    override fun getSessionIdResponse(): SessionIdResponseBody? = (sessionIdContent as? ContentResponse.Success)?.data
    override fun getSessionIdFlow(): StateFlow<String?> = sessionId
    override fun setFraudMonInfo(fraudMonInfo: FraudMonInfo?) { this.fraudMonInfo = fraudMonInfo }
    override fun getFraudMonInfo() = fraudMonInfo
    override fun setMerchantInfoMap(merchantInfoResponse: Map<String, String>) { merchantInfoMap.value = merchantInfoResponse }
    override fun getMerchantInfoFlow(): StateFlow<Map<String, String>> = merchantInfoMap
    override fun setOrderScreenData(orderScreenDataResponse: OrderScreenDataResponse) { orderScreen.value = orderScreenDataResponse }
    override fun getOrderScreenFlow(): StateFlow<OrderScreenDataResponse?> = orderScreen
    /**
     * Also pushes the merchant's language into the locale flow, so a null merchant clears the
     * locale.
     */
    override fun setMerchantData(merchantData: MerchantDataWithOrderId?) { this.merchantData = merchantData; locale.value = merchantData?.language }
    override fun getLocaleFlow(): StateFlow<String?> = locale
    override fun getMerchantDataWithOrderId() = merchantData
    override fun setPartsPaymentPlan(partsPaymentPlan: PartsPaymentPlanBnplResponseBody?) { this.partsPaymentPlan = partsPaymentPlan }
    override fun getMerchantInfo(): StateFlow<ListOfCardsResponseBody.MerchantInfo?> = merchantInfo

    /**
     * Callers must pass card-list content: erased generics let this cast check nothing, and the
     * body is then read as ListOfCardsResponseBody. It is filed under the false key.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setContentSuccess(contentSuccess: ContentResponse.Success<*>) =
        setContentSuccess(contentSuccess as ContentResponse.Success<ListOfCardsResponseBody>, false)

    override fun setContentSuccess(contentSuccess: ContentResponse.Success<ListOfCardsResponseBody>, loading: Boolean?) {
        // Replaces any earlier entry under the same key; the flows below change only when data is
        // non-null.
        cards[loading == true] = contentSuccess
        contentSuccess.data?.let { list ->
            merchantInfo.value = list.merchantInfo
            // A missing order amount keeps the previous value: an amount of 500 with no order
            // amount stays 500, and an order amount of 1200 makes it 1200.
            amount.value = list.orderInfo.orderAmount?.amount ?: amount.value
        }
    }

    /**
     * Uses the same key rule as the setter, so null finds the entry stored under false.
     */
    override fun getContentSuccess(loading: Boolean?) = cards[loading == true]
    override fun getAmountFlow(): StateFlow<Long> = amount
    override fun setSessionIdContent(content: ContentResponse.Success<SessionIdResponseBody>) {
        sessionIdContent = content
        // A Success with null data also clears the session id flow.
        sessionId.value = content.data?.sessionId
    }
    override fun getSessionIdContent() = sessionIdContent
    override fun setAuthResponse(response: ContentResponse<AuthResponseBody>?) { authResponse = response }
    override fun getOrderIdScenario() = scenario
    override fun setHelperScenario(helperScenario: HelperScenario?) { this.helperScenario = helperScenario }
    override fun getHelperScenario() = helperScenario
    override fun setPayPartsStatus(payPartsStatus: PayPartsStatus?) { this.payPartsStatus = payPartsStatus }
    override fun getPayPartsStatus() = payPartsStatus
    override fun getUserInfoFlow(): StateFlow<UserInfo?> = userInfo
    /**
     * Drops cached cards and plans first, then the session and auth answer, then the selected
     * tools.
     */
    override fun resetState() {
        clearCache()
        clearSession()
        clearTools()
    }
    override fun setEmail(email: String?) { this.email = email }
    override fun getEmail() = email
    override fun setCurrency(currency: String?) { this.currency = currency }
    override fun getCurrency() = currency
    override fun setMerchantName(merchantName: String?) { this.merchantName = merchantName }
    override fun getMerchantName() = merchantName
    /**
     * Always empties the set first, so null leaves no tools selected.
     */
    override fun setSelectedTools(tools: ArrayList<*>?) {
        selectedTools.clear()
        tools?.let { selectedTools.addAll(it) }
    }
    /**
     * Prefers the card list stored under false and falls back to true; no list or no tool list
     * gives an empty list.
     */
    override fun getPaymentTools(): List<ListOfCardsResponseBody.PaymentToolInfo.Tool> =
        (cards[false] ?: cards[true])?.data?.paymentToolInfo?.toolList.orEmpty()
    override fun getSelectedTools(): LinkedHashSet<*> = selectedTools
    override fun getMutableStateFlowAlt(): MutableStateFlow<*> = stateFlowAlt
    override fun getMutableStateFlowBnpl(): MutableStateFlow<*> = stateFlowBnpl
    override fun getBnplPaymentData(): BnplPaymentData? = null
    /**
     * Dropping the auth answer makes isUserAuthorized false until setAuthResponse receives a
     * Success again.
     */
    override fun clearSession() {
        sessionId.value = null
        sessionIdContent = null
        authResponse = null
    }
    override fun clearData() {
        merchantData = null
        locale.value = null
        email = null
        currency = null
        merchantName = null
    }
    override fun clearTools() { selectedTools.clear() }
    /**
     * Afterwards isBnplEnabled is false, and savedCommission and savedBnplPlan are null.
     */
    override fun clearCache() {
        cards.clear()
        partsPaymentPlan = null
        bnplPlan = null
        commission = null
    }
    /**
     * Null whenever no user info is held.
     */
    override fun getPhone(): String? = userInfo.value?.mobilePhone
    /**
     * The token and the session id are the same value.
     */
    override fun getToken(): String? = sessionId.value
    override fun getSessionId(): String? = sessionId.value
    override fun getOrderNumber(): String? = merchantData?.orderNumber
    override fun getOrderId(): String? = merchantData?.orderId
    /**
     * False both when there is no answer and when the answer is not a Success.
     */
    override fun isUserAuthorized() = authResponse is ContentResponse.Success
    /**
     * True only when the saved plan is a Success whose data says BNPL is enabled; null data gives
     * false.
     */
    override fun isBnplEnabled() = (bnplPlan as? ContentResponse.Success)?.data?.isBnplEnabled == true
    override fun isCompoundWalletEnabled() = false
    override fun saveCommission(commission: Long?) { this.commission = commission }
    override fun saveBnplPlan(plan: ContentResponse<PaymentPlanBnplResponseBody>?) { bnplPlan = plan }
    /**
     * The lambda reads the flow each time it is called, so the provider follows later session
     * changes instead of keeping the id it saw when it was created.
     */
    override fun getAuthProvider(): AuthProvider = AuthProvider { sessionId.value }
    /** No flow in the tree opens a card-registration session. */
    override fun isRegistrationPurpose() = false
}
