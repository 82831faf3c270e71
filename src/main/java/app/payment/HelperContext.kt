/*
 * Gathers what the card helper scenario reads. It takes the helper config from SdkConfigStore, the
 * feature switches from ProcessParameterRegistry, and the plan, cards and amount from
 * SpayDataStore. EnabledHelpers keeps the last list of helpers worked out, and the is* methods
 * tell from the feature switches whether each helper may be offered.
 */
package app.payment

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import spay.sdk.api.SPayHelperConfig
import spay.sdk.api.SPayHelpers
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

/** Gives a config when there is one. */
fun interface ConfigProvider<T> {
    fun config(): T?
}

/** The helpers (SBP, credit, debit, pay in parts) that may be offered, as last worked out. */
class EnabledHelpers {
    /**
     * Starts empty, so current() returns no helpers until update is called.
     */
    private val helpers = MutableStateFlow<List<SPayHelpers>>(emptyList())

    fun update(list: List<SPayHelpers>) {
        // Stores a copy, so later changes to the caller's list don't show up in current().
        helpers.value = list.toList()
    }

    fun current(): List<SPayHelpers> = helpers.value
}

/**
 * Maps each helper to its tag, in the same order.
 */
fun List<SPayHelpers>.tags(): List<String> = map { it.tag }

/** What the helper scenario reads: the helper config, the feature switches, the cards and the plan. */
class HelperContext(
    private val featuresHandler: ProcessParameterRegistry,
    private val dataStore: SpayDataStore,
    private val sdkConfigStore: SdkConfigStore,
) {
    /**
     * Asks SdkConfigStore again on every config() call; nothing is cached.
     */
    val configProvider = ConfigProvider<SPayHelperConfig> { sdkConfigStore.getHelperConfig() }
    val enabledHelpers = EnabledHelpers()

    /**
     * Each read builds a new flow holding the plan as it is now, so a collector never sees later
     * changes.
     */
    val bnplPlan: StateFlow<PaymentPlanBnplResponseBody?>
        get() = MutableStateFlow(dataStore.getOrderScreenFlow().value?.bnplResponse)

    /**
     * Prefers the answer of getContentSuccess(false) and falls back to getContentSuccess(true); it
     * is null when neither has data.
     */
    val listOfCards: StateFlow<ListOfCardsResponseBody?>
        get() = MutableStateFlow((dataStore.getContentSuccess(false) ?: dataStore.getContentSuccess(true))?.data)

    /**
     * A missing switch, or one that does not resolve to true, counts as off. It resolves with a
     * null activation source.
     */
    private fun isOn(tag: FeatureTag) = featuresHandler.features[tag]?.resolve<Boolean>(null) == true

    fun isBnplAvailable(): Boolean = isOn(FeatureTag.CARD_HELPER_BNPL)

    /**
     * The when covers every SPayHelpers value, so adding a helper without a case here fails to
     * compile.
     */
    fun isCardHelpersFeatureEnabled(helper: SPayHelpers): Boolean = when (helper) {
        SPayHelpers.BNPL -> isOn(FeatureTag.CARD_HELPER_BNPL)
        SPayHelpers.SBP -> isOn(FeatureTag.CARD_HELPER_SBP)
        SPayHelpers.CREDIT_CARD -> isOn(FeatureTag.CARD_HELPER_CREDIT)
        SPayHelpers.DEBIT_CARD -> isOn(FeatureTag.CARD_HELPER_DEBIT)
    }

    /** Pay in parts is allowed when the BNPL switch resolves on for the system. */
    fun isBnplAllowed(): Boolean =
        featuresHandler.features[FeatureTag.BNPL]?.resolve<Boolean>(BnplFeatureHandlerImpl.ActivationSource.BY_SYSTEM) == true

    /**
     * The session's amount, as SpayDataStore reports it.
     */
    fun requiredAmount(): Long = dataStore.getAmount()

    fun requiredBnplAmount(): Long = dataStore.getAmount()
}
