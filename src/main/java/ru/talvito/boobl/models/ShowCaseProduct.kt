/*
 * Models one product card in the showcase list: catalog display data plus mutable UI state
 * (favorite, waiting, cart count, chosen offer id) and a list of per-size offers. That state lives
 * in var fields so it can be changed in place, which is why copy() builds new Offers objects.
 * Equality is hand-written at both levels, so this state, not just identity, decides whether two
 * entries match.
 */
package ru.talvito.boobl.models

data class ShowCaseProduct(
    val id: Long,
    val code: String,
    val name: String,
    val price: String,
    val logoActions: List<ActionLabel>,
    val oldPrice: String,
    val discount: Int,
    val available: Int?,
    val rating: Float,
    val countReviews: Int,
    val images: List<String>?,
    val image: String?,
    val offers: List<Offers>,
    var isFavorite: Boolean = false,
    var isWaiting: Boolean = false,
    var cartCount: Int = 0,
    var offerId: Long? = null,
    val xmlId: String?
) : ShowCaseItem() {
    /**
     * Reading or writing favorite goes straight to isFavorite. The setter's JVM name is changed
     * because both properties would otherwise produce the same setFavorite signature.
     */
    @set:JvmName("assignFavorite") var favorite: Boolean by this::isFavorite
    @set:JvmName("assignWaiting") var waiting: Boolean by this::isWaiting

    data class Offers(
        val id: String,
        val code: String,
        val size: String,
        val checked: Boolean,
        val price: String,
        val oldPrice: String,
        val discount: String,
        val available: Int,
        var isWaiting: Boolean = false,
        val productName: String,
        val link: String,
        val tooltip: String? = null,
        var cartCount: Int = 0,
        val xmlId: String? = null
    ) {
        /**
         * Leaves out checked and tooltip, so offers that differ only in those fields count as
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            return other is Offers &&
                    id == other.id &&
                    code == other.code &&
                    size == other.size &&
                    price == other.price &&
                    oldPrice == other.oldPrice &&
                    discount == other.discount &&
                    available == other.available &&
                    isWaiting == other.isWaiting &&
                    productName == other.productName &&
                    link == other.link &&
                    cartCount == other.cartCount &&
                    xmlId == other.xmlId
        }
    }

    /**
     * Each offer is copied, so changing cartCount or isWaiting on a copy's offer leaves the source
     * untouched. The logoActions and images lists are shared, not copied.
     */
    fun copy() = ShowCaseProduct(
        id,
        code,
        name,
        price,
        logoActions,
        oldPrice,
        discount,
        available,
        rating,
        countReviews,
        images,
        image,
        offers.map { it.copy() },
        isFavorite,
        isWaiting,
        cartCount,
        offerId,
        xmlId
    )

    override fun equals(other: Any?): Boolean {
        // Offers are compared by index; any failure (wrong type, fewer offers) counts as unequal
        val isOffersEquals = try {
            // Example: with two offers here and one in other, index 1 throws and the result is
            // false. With no offers here, nothing is cast and the result is true.
            offers.mapIndexed { index, offer ->
                offer == ((other as ShowCaseProduct).offers as List<Offers>)[index]
            }.all { it }
        } catch (e: Exception) {
            false
        }

        return other is ShowCaseProduct &&
                id == other.id &&
                code == other.code &&
                name == other.name &&
                price == other.price &&
                logoActions == other.logoActions &&
                oldPrice == other.oldPrice &&
                discount == other.discount &&
                available == other.available &&
                rating == other.rating &&
                countReviews == other.countReviews &&
                images == other.images &&
                image == other.image &&
                isOffersEquals &&
                isFavorite == other.isFavorite &&
                cartCount == other.cartCount &&
                offerId == other.offerId &&
                isWaiting == other.isWaiting
    }
}
