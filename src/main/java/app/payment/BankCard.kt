/*
 * Describes one bank card in a card list, built on BaseCard. It adds a payment id, colours, a
 * status image, an enabled flag and precalculated bonuses. Equality and hashing use an identical
 * set of fields, so two cards that differ only in colour, image or enabled state count as one
 * card. A companion invoke lets card-list code build a card with its own argument names.
 */
package app.payment

class BankCard(
    val paymentId: Int,
    val backgroundColor: Int,
    val statusImage: Int,
    override val numberResId: Int,
    override val pluralsResId: Int?,
    override val number: String,
    override val cardsCount: Int?,
    override val title: HintText,
    override val name: String,
    val cardLogo: String?,
    override val enabled: Boolean,
    override val precalculatedBonuses: Int?
) : BaseCard(
    title = title,
    name = name,
    numberResId = numberResId,
    pluralsResId = pluralsResId,
    number = number,
    cardsCount = cardsCount,
    cardLogo = cardLogo
) {
    // backgroundColor, statusImage and enabled are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BankCard) return false

        // Each field is compared in turn, and the first mismatch returns false. The nullable
        // fields compare with Kotlin's null-aware !=, so two nulls are equal.
        if (paymentId != other.paymentId) return false
        if (numberResId != other.numberResId) return false
        if (pluralsResId != other.pluralsResId) return false
        if (number != other.number) return false
        if (cardsCount != other.cardsCount) return false
        if (title != other.title) return false
        if (name != other.name) return false
        if (cardLogo != other.cardLogo) return false
        if (precalculatedBonuses != other.precalculatedBonuses) return false

        return true
    }

    /**
     * Hashes exactly the fields that equals compares, in the standard 31-multiplier chain, so
     * equal cards always hash alike. Each null nullable field adds 0.
     */
    override fun hashCode(): Int {
        var result = paymentId
        result = 31 * result + numberResId
        result = 31 * result + (pluralsResId ?: 0)
        result = 31 * result + number.hashCode()
        result = 31 * result + (cardsCount ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (cardLogo?.hashCode() ?: 0)
        result = 31 * result + (precalculatedBonuses?.hashCode() ?: 0)
        return result
    }

    /**
     * Unlike equals, the text includes backgroundColor and statusImage. It leaves out enabled, and
     * puts precalculatedBonuses in quotes, so a missing bonus prints as 'null'.
     */
    override fun toString(): String {
        return "BankCard(paymentId=$paymentId, backgroundColor=$backgroundColor, statusImage=$statusImage, " +
                "numberResId=$numberResId, pluralsResId=$pluralsResId, number='$number', " +
                "cardsCount=$cardsCount, title=$title, name='$name', cardLogo=$cardLogo, " +
                "precalculatedBonuses='$precalculatedBonuses')"
    }

    /**
     * invoke passes its arguments to the primary constructor by position. productName comes before
     * cardLogoUrl there, so the builder's cardLogoUrl, productName order is swapped on the way in.
     */
    companion object {
        /** The card-list builder's form of the constructor. */
        operator fun invoke(
            paymentId: Int, backgroundCard: Int, indicatorCard: Int, cardNumberTemplate: Int, additionalCardsTemplate: Int?,
            cardNumber: String, additionalCardsMessageValue: Int?, balance: HintText, cardLogoUrl: String?, productName: String,
            isWithoutBalance: Boolean, bonus: Int?,
        ) = BankCard(paymentId, backgroundCard, indicatorCard, cardNumberTemplate, additionalCardsTemplate, cardNumber,
            additionalCardsMessageValue, balance, productName, cardLogoUrl, isWithoutBalance, bonus)
    }
}
