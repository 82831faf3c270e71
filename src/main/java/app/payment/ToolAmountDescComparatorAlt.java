/*
 * Comparator with the same logic as ToolAmountDescComparator: it sorts tools by amount and reads
 * missing amount data as a null amount.
 */
package app.payment;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody;

// Orders tools by amount, largest first.
public final class ToolAmountDescComparatorAlt implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        ListOfCardsResponseBody.PaymentToolInfo.Tool.AmountData secondAmountData = ((ListOfCardsResponseBody.PaymentToolInfo.Tool) o2).getAmountData();
        Long secondAmount = secondAmountData != null ? Long.valueOf(secondAmountData.getAmount()) : null;
        ListOfCardsResponseBody.PaymentToolInfo.Tool.AmountData firstAmountData = ((ListOfCardsResponseBody.PaymentToolInfo.Tool) o1).getAmountData();
        // Putting o2's amount first reverses natural order: with o1 at 200 and o2 at 500,
        // compareValues(500, 200) is positive, so 500 leads; null amounts rank lowest and end up
        // last.
        return ComparisonsKt.compareValues(secondAmount, firstAmountData != null ? Long.valueOf(firstAmountData.getAmount()) : null);
    }
}
