/*
 * Builds card lists through CardListBuilder from five fixed tools: amounts 500, 900, 700
 * (priority), 100 and 200. Rows are read back as short labels: B for a full card, C for a compact
 * one and H for the header. The storage object keeps the selection in a MutableStateFlow that
 * starts at OutcomeState.Default.
 */
package app.payment

import android.app.Application
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody.PaymentToolInfo.Tool

/** Job 5/6: the card list built and sorted from a list-of-cards answer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardListBuilderTest {
    /**
     * Only getCardsFlow, selectCard and getSelectedCard keep state; the other members do nothing.
     */
    private val storage = object : CardsRepository {
        val flow = MutableStateFlow(CardSelectionState(OutcomeState.Default))
        override fun getCardsFlow(): StateFlow<CardSelectionState> = flow
        override fun selectCard(card: CardSelectionState) { flow.value = card }
        override fun getSelectedCard() = flow.value
        override fun addCard(card: OutcomeState) {}
        override fun refreshCards() {}
        override fun selectTool(tool: Tool) {}
    }

    private fun tool(id: Int, amount: Long, priority: Boolean = false) =
        Tool(paymentId = id, cardNumber = "000$id", productName = " Card $id ", amountData = Tool.AmountData(amount, "RUB"), priorityCard = priority)

    private val tools = listOf(tool(1, 500), tool(2, 900), tool(3, 700, priority = true), tool(4, 100), tool(5, 200))

    private fun ids(data: CardsListData) = data.cardsList.map {
        when (it) {
            is BankCard -> "B${it.paymentId}"
            is CardItemCompact -> "C${it.paymentId}"
            is HeaderItem -> "H"
            else -> "?"
        }
    }

    @Test
    fun sortedListPutsPriorityCardFirstThenRichestAndShortCardsAfterHeader() {
        val registry = ProcessParameterRegistry()
        registry.handlers[FeatureTag.CARD_LIST_SORT] = StubFeatureProcessor()

        // An amount of 300 splits the tools. 500, 900 and 700 cover it and become full cards,
        // while 100 and 200 fall short and become compact rows after the header.
        val data = CardListBuilder(storage, registry).buildCardList(tools, 0, 300)

        // With sorting on, priority card 3 leads, then card 2 (900) before card 1 (500). The short
        // cards also go richest first: 5 (200) before 4 (100).
        assertEquals(listOf("B3", "B2", "B1", "H", "C5", "C4"), ids(data))
    }

    @Test
    fun withoutSortFeatureCardsKeepTheAnswerOrderButStillSplitOnAmount() {
        val data = CardListBuilder(storage, ProcessParameterRegistry()).buildCardList(tools, 0, 300)

        // With no CARD_LIST_SORT handler registered, both groups keep the tools' input order.
        assertEquals(listOf("B1", "B2", "B3", "H", "C4", "C5"), ids(data))
    }

    @Test
    fun everyCardCoversTheAmountSoNoHeaderAndSelectedCardIsMarked() {
        // Every tool covers an amount of 50, so all five become full cards and no header appears.
        // Selected index 1 marks the second card, and selectedCardPosition reports it.
        val data = CardListBuilder(storage, ProcessParameterRegistry()).buildCardList(tools, 1, 50)

        assertTrue(data.cardsList.none { it is HeaderItem })
        val cards = data.cardsList.filterIsInstance<BankCard>()
        assertEquals(spay.sdk.R.drawable.spay_ic_selected, cards[1].statusImage)
        assertEquals(spay.sdk.R.drawable.spay_ic_unselected, cards[0].statusImage)
        assertEquals(1, data.selectedCardPosition)
    }
}
