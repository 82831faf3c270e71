/*
 * Registry of feature handlers keyed by FeatureTag, built with sixteen tags present as keys.
 */
package app.payment;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ProcessParameterRegistry {

    // Обработчики по ключам фичей; изначально ни один не задан
    public final Map<FeatureTag, FeatureHandler> handlers;

    public ResultViewFeatureHandler resultViewFeatureHandler;

    public StubFeatureProcessor processor;

    /**
     * Returns the live map rather than a copy, so a handler that one caller puts in is seen by
     * every other holder of this registry.
     */
    public Map<FeatureTag, FeatureHandler> getFeatures() {
        return handlers;
    }

    public ProcessParameterRegistry() {
        // Kotlin's mutableMapOf gives a LinkedHashMap, so iteration follows this listing order.
        // containsKey is true for each listed tag even while its handler is null, so get alone
        // cannot tell an unset tag from an unknown one.
        this.handlers = MapsKt.mutableMapOf(
                TuplesKt.to(FeatureTag.REFRESH_TOKEN, null),
                TuplesKt.to(FeatureTag.BNPL, null),
                TuplesKt.to(FeatureTag.COMPOUND_WALLET, null),
                TuplesKt.to(FeatureTag.CARD_BALANCE, null),
                TuplesKt.to(FeatureTag.CARD_HELPER_BNPL, null),
                TuplesKt.to(FeatureTag.CARD_HELPER_SBP, null),
                TuplesKt.to(FeatureTag.CARD_HELPER_CREDIT, null),
                TuplesKt.to(FeatureTag.CARD_HELPER_DEBIT, null),
                TuplesKt.to(FeatureTag.RETRIES, null),
                TuplesKt.to(FeatureTag.S_BONUSES, null),
                TuplesKt.to(FeatureTag.CARD_LIST_SORT, null),
                TuplesKt.to(FeatureTag.USE_CACHED_CARDS_LIST, null),
                TuplesKt.to(FeatureTag.SSL, null),
                TuplesKt.to(FeatureTag.DYNATRACE_METRICS, null),
                TuplesKt.to(FeatureTag.CLICKSTREAM_METRICS, null),
                TuplesKt.to(FeatureTag.LOCAL_SESSION_ID, null)
        );
    }
}
