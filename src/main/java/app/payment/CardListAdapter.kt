/*
 * Adapter delegate that shows BankCard items as card rows, using BankCardDiffCallback for diffing.
 * isForItem accepts only BankCard items. bind fills colour, status icon, title, description, logo
 * and bonus count from the card, and each click hands that card to cardPositionListener.
 */
package app.payment

import androidx.core.content.res.ResourcesCompat

class CardListAdapter(private val cardPositionListener: (BankCard) -> Unit) :
    BindingItemDelegate<BankCard, CardItemBinding>(BankCardDiffCallback) {

    /**
     * The cast throws for any item that is not a BankCard, so this depends on isForItem having
     * matched; the id is the card's hashCode.
     */
    override fun getItemId(item: Any): Int {
        item as BankCard
        return item.hashCode()
    }

    override fun isForItem(item: Any): Boolean {
        return item is BankCard
    }

    override fun bind(binding: CardItemBinding, item: BankCard) {
        with(binding) {
            val context = logoView.context
            spayRicsCvCardItem.setCardBackgroundColor(ResourcesCompat.getColor(spayRicsCvCardItem.resources, item.backgroundColor, null))
            spayRicsIvStatus.setImageResource(item.statusImage)
            titleText.text = HintTextFormatter.format(item.title, context)
            // Four cases pick the format arguments: with countInfo, an enabled card passes
            // (cardNumber, count) and a disabled one passes (name, cardNumber, count); without
            // countInfo the count is dropped.
            descriptionText.text = if (item.countInfo != null) {
                // cardCount is null when pluralsResId is null; otherwise cardsCount, read as 0 if
                // absent, is both the plural quantity and the format argument, so 3 picks the
                // plural form for 3.
                val cardCount = item.pluralsResId?.let {
                    context.resources.getQuantityString(
                        it,
                        NumberFormatter.intOrZero(item.cardsCount),
                        NumberFormatter.intOrZero(item.cardsCount)
                    )
                }
                if (item.enabled) {
                    context.getString(
                        item.numberResId,
                        item.cardNumber,
                        cardCount
                    )
                } else {
                    context.getString(
                        item.numberResId,
                        item.name,
                        item.cardNumber,
                        cardCount
                    )
                }
            } else {
                if (item.enabled) {
                    context.getString(
                        item.numberResId,
                        item.cardNumber
                    )
                } else {
                    context.getString(
                        item.numberResId,
                        item.name,
                        item.cardNumber
                    )
                }
            }
            logoView.setLogo(item.cardLogo)
            // A missing bonus amount is shown as 0.
            bonusView.setBonusCount(NumberFormatter.longOrZero(item.precalculatedBonuses))
            contentLayout.apply {
                isClickable = true
                isFocusable = true
                // Each bind replaces the previous listener, so a click always reports the card
                // currently bound to this row.
                setOnClickListener { onCardClick(item) }
            }
        }
    }

    private fun onCardClick(item: BankCard) {
        cardPositionListener(item)
    }
}
