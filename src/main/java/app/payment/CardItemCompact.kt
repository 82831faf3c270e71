/*
 * Data for a compact, inactive card row. Its computed getters expose the constructor fields under
 * view-facing names.
 */
package app.payment

/** A card that cannot pay the amount, drawn in the compact inactive style. */
data class CardItemCompact(
    val paymentId: Int,
    val backgroundCard: Int,
    val indicatorCard: Int,
    val cardNumberTemplate: Int,
    val additionalCardsTemplate: Int?,
    val cardNumber: String,
    val additionalCardsMessageValue: Int?,
    val balance: HintText,
    val cardLogoUrl: String?,
    val productName: String,
    val isWithoutBalance: Boolean,
    val bonus: Int?,
) {
    val backgroundColorRes: Int get() = backgroundCard
    val statusIconRes: Int get() = indicatorCard
    val title: HintText get() = balance
    val descriptionRes: Int get() = cardNumberTemplate
    val descriptionPrefix: String get() = productName
    /**
     * Last four characters of cardNumber, so "1234 5678 9012 3456" gives "3456"; a string shorter
     * than four characters is returned whole.
     */
    val lastFourDigits: String get() = cardNumber.takeLast(4)
    val quantityRes: Int? get() = additionalCardsTemplate
    /**
     * quantity and quantityValue both return additionalCardsMessageValue.
     */
    val quantity: Int? get() = additionalCardsMessageValue
    val quantityValue: Int? get() = additionalCardsMessageValue
    val shortDescription: Boolean get() = isWithoutBalance
    val logo: String? get() = cardLogoUrl
    val bonusCount: Int? get() = bonus
}
