/*
 * Turns payment tools from the cards response into rows for the card-selection list. buildCardList
 * splits the tools on the order amount: tools whose amount is at least the order amount become
 * BankCard rows, and the rest become CardItemCompact rows placed after a not-enough-money header.
 * Feature flags from the parameter registry decide sorting, balance display and bonuses. The
 * builder-style setters store the tools and the previously chosen card in mutable fields, and
 * build works out the selected position and order amount from them before calling buildCardList,
 * so the setters must run before build.
 */
package app.payment

import javax.inject.Inject
import spay.sdk.R
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

/**
 * sPayStorage is only read for its current cards value and featuresHandler only for flags; this
 * class writes to neither.
 */
class CardListBuilder @Inject constructor(
    private val sPayStorage: CardsRepository,
    private val featuresHandler: ProcessParameterRegistry
) {

    /**
     * selectedBankCardNumber is a position in listOfCards as given, not in the filtered or sorted
     * output, and amount is the order sum each tool's amount is compared against. The result holds
     * the available rows first, then the header and the short-balance rows.
     */
    fun buildCardList(
        listOfCards: List<ListOfCardsResponseBody.PaymentToolInfo.Tool>,
        selectedBankCardNumber: Int,
        amount: Long,
    ): CardsListData {

        // A tool lands here when longOrZero of its amount is at least the order amount. With
        // amount 1000, a tool read as 1500 or exactly 1000 lands here, and one read as 999 goes to
        // notEnoughCards, so each tool falls into exactly one section.
        val availableCards = listOfCards
            .filter { NumberFormatter.longOrZero(it.amountData?.amount) >= amount }
            .let { cards ->
                if (featuresHandler.features[FeatureTag.CARD_LIST_SORT]?.resolve<Boolean>(null) == true)
                    // sortedWith is stable, so the second pass with PriorityCardComparator sets
                    // the main order and the order from ToolAmountDescComparatorAlt only breaks
                    // its ties. Swapping the two calls would change the result.
                    cards.sortedWith(ToolAmountDescComparatorAlt()).sortedWith(PriorityCardComparator())
                else cards
            }
            .map { card ->
                val isBalanceEnabled = featuresHandler.features[FeatureTag.CARD_BALANCE]?.resolve<Boolean>(null) == true
                // Together with isBalanceEnabled, this picks one of the four row layouts in the
                // when below.
                val hasAdditionalCards = NumberFormatter.isGreaterThan(card.countAdditionalCards, 0)
                // The background marks the card whose number matches the selected card in the
                // repository's current cards value. This can be a different card from the one the
                // indicator below picks by position.
                val backgroundCard =
                    if (card.cardNumber == sPayStorage.getCardsFlow().value.selectedCard?.cardNumber) {
                        R.color.spay_card_selected_background_12
                    } else {
                        R.color.spay_card_selection_background
                    }
                // The indicator compares the card's position in the unfiltered input with the
                // requested index. With selectedBankCardNumber 2, the third input tool gets
                // spay_ic_selected even if sorting moves it or it falls into the other section.
                val imageRes =
                    if (listOfCards.indexOf(card) == selectedBankCardNumber.intOrZero()) {
                        R.drawable.spay_ic_selected
                    } else {
                        R.drawable.spay_ic_unselected
                    }
                val isBonusesEnabled = featuresHandler.features[FeatureTag.S_BONUSES]?.resolve<Boolean>(null) == true
                // With balance on and additional cards, the row shows the compound-wallet pattern,
                // the plural count and a formatted amount with currency. With balance on and no
                // additional cards, it shows the plain number pattern. With balance off, the _old
                // patterns are used, the amount is replaced by text built from paymentSystemType,
                // productName is blank and isWithoutBalance is true. When bonuses are on, bonus is
                // the parsed precalculateBonuses, which is null when that field is null; otherwise
                // it is 0.
                when {
                    isBalanceEnabled && hasAdditionalCards -> BankCard(
                        paymentId = card.paymentId,
                        backgroundCard = backgroundCard,
                        indicatorCard = imageRes,
                        cardNumberTemplate = R.string.spay_card_compound_wallet_number_pattern,
                        additionalCardsTemplate = R.plurals.spay_order_compound_wallet_f,
                        cardNumber = card.cardNumber.orEmpty(),
                        additionalCardsMessageValue = card.countAdditionalCards,
                        balance = FormattedText(
                            resId = R.string.spay_currency_pattern,
                            formatArgs = listOf(
                                card.amountData?.amount?.formatAmount().orEmpty(),
                                card.amountData?.currency.orEmpty()
                            )
                        ),
                        cardLogoUrl = card.cardLogoUrl,
                        productName = card.productName.trim(),
                        isWithoutBalance = false,
                        bonus = if (isBonusesEnabled) card.precalculateBonuses?.parseInt() else 0
                    )
                    isBalanceEnabled && !hasAdditionalCards -> BankCard(
                        paymentId = card.paymentId,
                        backgroundCard = backgroundCard,
                        indicatorCard = imageRes,
                        cardNumberTemplate = R.string.spay_card_number_pattern,
                        additionalCardsTemplate = null,
                        cardNumber = card.cardNumber.orEmpty(),
                        additionalCardsMessageValue = null,
                        balance = FormattedText(
                            resId = R.string.spay_currency_pattern,
                            formatArgs = listOf(
                                card.amountData?.amount?.formatAmount().orEmpty(),
                                card.amountData?.currency.orEmpty()
                            )
                        ),
                        cardLogoUrl = card.cardLogoUrl,
                        productName = card.productName.trim(),
                        isWithoutBalance = false,
                        bonus = if (isBonusesEnabled) card.precalculateBonuses?.parseInt() else 0

                    )
                    !isBalanceEnabled && hasAdditionalCards -> BankCard(
                        paymentId = card.paymentId,
                        backgroundCard = backgroundCard,
                        indicatorCard = imageRes,
                        cardNumberTemplate = R.string.spay_card_compound_wallet_number_pattern_old,
                        additionalCardsTemplate = R.plurals.spay_order_compound_wallet_old_f,
                        cardNumber = card.cardNumber.orEmpty(),
                        additionalCardsMessageValue = card.countAdditionalCards,
                        balance = TextFactory.createText(
                            card.paymentSystemType.orEmpty(),
                            "text",
                            card.paymentSystemType.orEmpty()
                        ),
                        cardLogoUrl = card.cardLogoUrl,
                        productName = "",
                        isWithoutBalance = true,
                        bonus = if (isBonusesEnabled) card.precalculateBonuses?.parseInt() else 0
                    )
                    else -> BankCard(
                        paymentId = card.paymentId,
                        backgroundCard = backgroundCard,
                        indicatorCard = imageRes,
                        cardNumberTemplate = R.string.spay_card_number_pattern_old,
                        additionalCardsTemplate = null,
                        cardNumber = card.cardNumber.orEmpty(),
                        additionalCardsMessageValue = null,
                        balance = TextFactory.createText(
                            card.paymentSystemType.orEmpty(),
                            "text",
                            card.paymentSystemType.orEmpty()
                        ),
                        cardLogoUrl = card.cardLogoUrl,
                        productName = "",
                        isWithoutBalance = true,
                        bonus = if (isBonusesEnabled) card.precalculateBonuses?.parseInt() else 0
                    )

                }
            }

        // The remaining tools, those below the order amount, go through the same row logic but
        // become CardItemCompact rows.
        val notEnoughCards = listOfCards
            .filter { NumberFormatter.longOrZero(it.amountData?.amount) < amount }
            .let { cards ->
                if (featuresHandler.features[FeatureTag.CARD_LIST_SORT]?.resolve<Boolean>(null) == true)
                    // When the sort flag is on, this section is sorted only with
                    // ToolAmountDescComparator, with no priority pass; otherwise the input order
                    // is kept.
                    cards.sortedWith(ToolAmountDescComparator())
                else cards
            }
            .map { card ->
                val isBalanceEnabled = featuresHandler.features[FeatureTag.CARD_BALANCE]?.resolve<Boolean>(null) == true
                val hasAdditionalCards =
                    NumberFormatter.isGreaterThan(card.countAdditionalCards, 0)
                val backgroundCard =
                    if (card.cardNumber == sPayStorage.getCardsFlow().value.selectedCard?.cardNumber) {
                        R.color.spay_card_selected_background_12
                    } else {
                        R.color.spay_card_selection_background
                    }
                val imageRes =
                    if (listOfCards.indexOf(card) == selectedBankCardNumber.intOrZero()) {
                        R.drawable.spay_ic_selected
                    } else {
                        R.drawable.spay_ic_unselected
                    }
                val isBonusesEnabled = featuresHandler.features[FeatureTag.S_BONUSES]?.resolve<Boolean>(null) == true
                when {
                    // These four branches match the BankCard branches above field for field and
                    // differ only in the row type they build.
                    isBalanceEnabled && hasAdditionalCards -> CardItemCompact(
                        paymentId = card.paymentId,
                        backgroundCard = backgroundCard,
                        indicatorCard = imageRes,
                        cardNumberTemplate = R.string.spay_card_compound_wallet_number_pattern,
                        additionalCardsTemplate = R.plurals.spay_order_compound_wallet_f,
                        cardNumber = card.cardNumber.orEmpty(),
                        additionalCardsMessageValue = card.countAdditionalCards,
                        balance = FormattedText(
                            resId = R.string.spay_currency_pattern,
                            formatArgs = listOf(
                                card.amountData?.amount?.formatAmount().orEmpty(),
                                card.amountData?.currency.orEmpty()
                            )
                        ),
                        cardLogoUrl = card.cardLogoUrl,
                        productName = card.productName.trim(),
                        isWithoutBalance = false,
                        bonus = if (isBonusesEnabled) card.precalculateBonuses?.parseInt() else 0
                    )
                    isBalanceEnabled && !hasAdditionalCards -> CardItemCompact(
                        paymentId = card.paymentId,
                        backgroundCard = backgroundCard,
                        indicatorCard = imageRes,
                        cardNumberTemplate = R.string.spay_card_number_pattern,
                        additionalCardsTemplate = null,
                        cardNumber = card.cardNumber.orEmpty(),
                        additionalCardsMessageValue = null,
                        balance = FormattedText(
                            resId = R.string.spay_currency_pattern,
                            formatArgs = listOf(
                                card.amountData?.amount?.formatAmount().orEmpty(),
                                card.amountData?.currency.orEmpty()
                            )
                        ),
                        cardLogoUrl = card.cardLogoUrl,
                        productName = card.productName.trim(),
                        isWithoutBalance = false,
                        bonus = if (isBonusesEnabled) card.precalculateBonuses?.parseInt() else 0
                    )
                    !isBalanceEnabled && hasAdditionalCards -> CardItemCompact(
                        paymentId = card.paymentId,
                        backgroundCard = backgroundCard,
                        indicatorCard = imageRes,
                        cardNumberTemplate = R.string.spay_card_compound_wallet_number_pattern_old,
                        additionalCardsTemplate = R.plurals.spay_order_compound_wallet_old_f,
                        cardNumber = card.cardNumber.orEmpty(),
                        additionalCardsMessageValue = card.countAdditionalCards,
                        balance = TextFactory.createText(
                            card.paymentSystemType.orEmpty(),
                            "text",
                            card.paymentSystemType.orEmpty()
                        ),
                        cardLogoUrl = card.cardLogoUrl,
                        productName = "",
                        isWithoutBalance = true,
                        bonus = if (isBonusesEnabled) card.precalculateBonuses?.parseInt() else 0

                    )
                    else -> CardItemCompact(
                        paymentId = card.paymentId,
                        backgroundCard = backgroundCard,
                        indicatorCard = imageRes,
                        cardNumberTemplate = R.string.spay_card_number_pattern_old,
                        additionalCardsTemplate = null,
                        cardNumber = card.cardNumber.orEmpty(),
                        additionalCardsMessageValue = null,
                        balance = TextFactory.createText(
                            card.paymentSystemType.orEmpty(),
                            "text",
                            card.paymentSystemType.orEmpty()
                        ),
                        cardLogoUrl = card.cardLogoUrl,
                        productName = "",
                        isWithoutBalance = true,
                        bonus = if (isBonusesEnabled) card.precalculateBonuses?.parseInt() else 0


                    )
                }
            }

        // Empty sections are skipped, so an input with no short-balance tools gives no header, and
        // an empty input gives an empty list.
        val cards = buildList {
            if (availableCards.isNotEmpty()) {
                addAll(availableCards)
            }
            if (notEnoughCards.isNotEmpty()) {
                // The header always comes just before the short-balance rows, so output positions
                // differ from input positions because of filtering, sorting and this extra item.
                add(
                    HeaderItem(
                        title = HintTextFormatter.format(R.string.spay_card_selection_header_not_enough_money),
                        description = HintTextFormatter.format(R.string.spay_card_selection_description_not_enough_money)
                    )
                )
                addAll(notEnoughCards)
            }
        }
        // selectedCardPosition reuses the input index after intOrZero, so it points into
        // listOfCards and not into cardsList; the rows are copied into an ArrayList.
        return CardsListData(
            selectedCardPosition = selectedBankCardNumber.intOrZero(),
            cardsList = ArrayList(cards)
        )
    }

    /**
     * Set by setPaymentToolsList and kept across calls; build reads both the tools and the order
     * amount from it.
     */
    private var paymentTools: List<PaymentToolUi> = emptyList()
    /**
     * Set by setStoredCardsOrder; when it is null, build selects position 0.
     */
    private var storedCard: ListOfCardsResponseBody.PaymentToolInfo.Tool? = null

    /** The cards to show, in the answer's order. */
    fun setPaymentToolsList(tools: List<PaymentToolUi>) = apply { paymentTools = tools }

    /** The card chosen before (the cards store's), which the list marks as selected. */
    fun setStoredCardsOrder(card: ListOfCardsResponseBody.PaymentToolInfo.Tool?) = apply { storedCard = card }

    /** Whether the pay-in-parts offer is shown beside the cards: the list has no row of its own for it, so nothing changes. */
    fun setIsBnplVisible(visible: Boolean) = this

    /**
     * The list on buildCardList's rules: the stored card (matched by number, as the selected
     * background is) marked as selected, else the first; split on the order's amount.
     */
    fun build(): CardsListData {
        val tools = paymentTools.map { it.tool }
        // indexOfFirst gives -1 when no tool has the stored card's number. For tools numbered A,
        // B, C and a stored card numbered C this gives 2; for a number not in the list it gives
        // -1, which coerceAtLeast turns into 0.
        val selected = storedCard?.let { stored -> tools.indexOfFirst { it.cardNumber == stored.cardNumber } } ?: 0
        // The order amount comes from the first tool's orderAmount, or 0 when no tools are set.
        // With 0 as the amount, every tool whose amount longOrZero reads as zero or more lands in
        // the available section.
        return buildCardList(tools, selected.coerceAtLeast(0), paymentTools.firstOrNull()?.orderAmount ?: 0L)
    }
}
