/*
 * Comparator for list-of-cards tools that passes o2's priority-card value before o1's, so values
 * that compare greater sort earlier and tools whose value is null sort last.
 */
package app.payment;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody;

public final class PriorityCardComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return ComparisonsKt.compareValues(((ListOfCardsResponseBody.PaymentToolInfo.Tool) o2).getPriorityCard(), ((ListOfCardsResponseBody.PaymentToolInfo.Tool) o1).getPriorityCard());
    }
}
