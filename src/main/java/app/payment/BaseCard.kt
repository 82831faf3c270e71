/*
 * Abstract base for card rows: the shared display fields come through the constructor, while each
 * subclass decides whether the card is enabled and what bonus count it shows.
 */
package app.payment

/** What every card row shows: title, product name, number pattern and the count of extra cards. */
abstract class BaseCard(
    open val title: HintText,
    open val name: String,
    open val numberResId: Int,
    open val pluralsResId: Int?,
    open val number: String,
    open val cardsCount: Int?,
    cardLogo: String?,
) {
    abstract val enabled: Boolean
    abstract val precalculatedBonuses: Int?
}
