/*
 * Turns a cart response into a flat list of CartItem rows in a fixed order: city, select-all
 * control, available products, an optional not-available title with its products, optional promos,
 * then a summary. toCartItems drives the flow, mapping each product through toProductCartItem and
 * mapCartExtras, and the order through createSummaryComponents and its get*Component helpers. All
 * texts come from string resources read through App.getInstance(), so these functions depend on
 * that instance. Prices go through toPriceString with two decimals, while toCartProductItems maps
 * shared-cart products separately into the same ProductCartItem type.
 */
package ru.talvito.boobl.models

import android.net.Uri
import java.text.DecimalFormat
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.api.responses.CartResponse
import ru.talvito.boobl.api.responses.SharedCartResponse
import ru.talvito.boobl.models.SummaryCartItem.SummaryComponent
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero

/**
 * Sealed base of every row type added by toCartItems, such as CityCartItem and ProductCartItem.
 */
sealed class CartItem

fun CartResponse.Data.toCartItems(): List<CartItem> {
    val cartItems = arrayListOf<CartItem>()

    // When both lists are null or empty an empty list is returned, so such a cart gets no city,
    // control or summary rows even if order is set.
    val (products, productsNotAvailable) = if (products.isNullOrEmpty() && products_not_available.isNullOrEmpty()) {
        return emptyList()
    } else {
        products to products_not_available
    }

    // want_to_buy is nullable and null counts as neither selected nor unselected, so a cart whose
    // flags are all null gets an all-selected control with the clear-cart title.
    val hasUnselectedProducts = (products.orEmpty().any { it.want_to_buy == false }
            || productsNotAvailable.orEmpty().any { it.want_to_buy == false })

    val hasSelectedProducts = (products.orEmpty().any { it.want_to_buy == true }
            || productsNotAvailable.orEmpty().any { it.want_to_buy == true })

    val cartTitle = App.getInstance().getString(R.string.buttonClearCart)
    val selectedProductsTitle = App.getInstance().getString(R.string.buttonRemoveSelected)

    // A null city_name still yields a city row, with empty text.
    val cityItem = CityCartItem(city_name.orEmpty())
    // The control is in "all selected" state when no product is explicitly deselected
    val controlItem = ControlCartItem(!hasUnselectedProducts, if (hasSelectedProducts) selectedProductsTitle else cartTitle)

    // Populate items
    with(cartItems) {
        add(cityItem)
        add(controlItem)

        products.orEmpty().forEach {
            add(it.toProductCartItem())
        }

        // Not-available products get a section title first and are mapped with forceNotAvailable,
        // which sets their availability to 0 whatever the server sent.
        if (!productsNotAvailable.isNullOrEmpty()) {
            val noProduct = App.getInstance().getString(R.string.cartTitleNotAvailable)
            add(TitleCartItem(noProduct))

            productsNotAvailable.forEach {
                add(it.toProductCartItem(true))
            }
        }

        if (!actions.isNullOrEmpty()) {
            // A promo missing its id or text becomes 0 or an empty string rather than being
            // dropped.
            val promos = actions.orEmpty().map { PromosCartItem.Promo(it.id.orZero(), it.text.orEmpty()) }
            add(PromosCartItem(promos))
        }

        val summaryComponents = createSummaryComponents(order)
        // The summary row is added even when order is null; it then has no components and its
        // total formats as 0.00.
        add(SummaryCartItem(summaryComponents, order?.total.toPriceString()))
    }

    return cartItems
}

/**
 * Maps one cart product, defaulting each missing field to zero or empty. The three false flags and
 * the other values are passed by position, so their order must match the ProductCartItem
 * constructor.
 */
private fun CartResponse.Product.toProductCartItem(forceNotAvailable: Boolean = false): ProductCartItem {
    return ProductCartItem(
        product_id.orZero(),
        parent_id.orZero(),
        makeLink(src.orEmpty()),
        name.orEmpty(),
        code.orEmpty(),
        size.orEmpty(),
        price.toPriceString(),
        full_price.toPriceString(),
        discount_price.toPriceString(),
        count.orZero().toInt(),
        if (forceNotAvailable) 0 else availability.orZero(),
        url?.product_code.orEmpty(),
        hints?.map { PromosCartItem.Promo(it.id.orZero(), it.name.orEmpty()) } ?: emptyList(),
        mapCartExtras(accessories),
        mapCartExtras(gifts),
        text?.assortiment.orEmpty(),
        false,
        false,
        false,
        isChecked = want_to_buy ?: false
    )
}

/**
 * A null extras list gives an empty list; in each extra, missing fields fall back to zero, empty
 * text or not in cart.
 */
private fun mapCartExtras(cartExtras: List<CartResponse.Product.ExtraProduct>?): List<ProductCartItem.ExtraProduct> =
    cartExtras?.map {
        ProductCartItem.ExtraProduct(
            it.id.orZero().toLong(),
            it.name.orEmpty(),
            it.price.orZero(),
            it.base_price.orZero(),
            it.discount.orZero(),
            it.availible.orZero().toInt(),
            it.src.orEmpty(),
            it.code.orEmpty(),
            isInCart = it.in_basket ?: false
        )
    } ?: emptyList()

/**
 * Builds lines in order: count, sum, delivery only when delivery_price is non-null, profit only
 * when non-zero, then one line per discount promo. Example: delivery_price 0.0 and profit 0.0 give
 * three lines, delivery showing the free-delivery text.
 */
fun createSummaryComponents(order: CartResponse.Order?): List<SummaryComponent> {
    if (order == null) {
        return emptyList()
    }

    return arrayListOf<SummaryComponent>().apply {
        add(getCountComponent(order))
        add(getSumComponent(order))

        if (order.delivery_price != null) {
            add(getDeliveryComponent(order))
        }

        if (order.profit.orZero() != 0.0F) {
            add(getProfitComponent(order))
        }

        val promoComponents = order.list_actions_discount.orEmpty()
        promoComponents.forEach {
            add(getPromoComponent(it))
        }
    }
}

private fun getDeliveryComponent(order: CartResponse.Order): SummaryComponent {
    // Called only with a non-null delivery_price; any non-zero value uses Float.toString, so 250.0
    // shows as 250.0, not in the two-decimal format.
    val price = if (order.delivery_price != 0.0F)
        order.delivery_price.toString()
    else
        App.getInstance().getString(R.string.freeDelivery)

    val title = App.getInstance().getString(R.string.cartItemSummaryDeliveryTitle)
    // Whichever text was chosen, the free-delivery string included, is inserted into the
    // price-value resource.
    val value = App.getInstance().getString(R.string.cartItemSummaryPriceValue, price)
    return SummaryComponent(title, value, null)
}

private fun getCountComponent(order: CartResponse.Order): SummaryComponent {
    val title = App.getInstance().getString(R.string.cartItemSummaryCountTitle)
    val value = App.getInstance().getString(R.string.cartItemSummaryCountValue, order.count.orZero().toString())
    return SummaryComponent(title, value, null)
}

private fun getSumComponent(order: CartResponse.Order): SummaryComponent {
    val title = App.getInstance().getString(R.string.cartItemSummarySumTitle)
    val value = App.getInstance().getString(R.string.cartItemSummaryPriceValue, order.full_sum.orZero().toString())
    return SummaryComponent(title, value, null)
}

private fun getProfitComponent(order: CartResponse.Order): SummaryComponent {
    val title = App.getInstance().getString(R.string.cartItemSummaryProfitTitle)
    // Profit and promo values get a "- " prefix; profit is tagged Profit.Total and each promo line
    // Profit.Item.
    val value = "- " + App.getInstance().getString(R.string.cartItemSummaryPriceValue, order.profit.orZero().toString())
    return SummaryComponent(title, value, Profit.Total)
}

private fun getPromoComponent(promo: CartResponse.OrderPromo): SummaryComponent {
    val value = "- " + App.getInstance().getString(R.string.cartItemSummaryPriceValue, promo.price.orZero().toString())
    return SummaryComponent(promo.name.orEmpty(), value, Profit.Item)
}

/**
 * Null formats as zero. The pattern forces two decimals, so 1234.5 becomes 1234.50, and the
 * decimal separator follows the default locale.
 */
fun Float?.toPriceString(): String {
    val format = DecimalFormat("0.00")
    return if (this != null) format.format(this) else format.format(0f)
}

/**
 * A null list gives an empty list. Extras are always empty and flags false, quantity fills both
 * the count and availability positions, and prices use plain toString rather than toPriceString.
 */
fun List<SharedCartResponse.Product>?.toCartProductItems() = this?.map { product ->
    ProductCartItem(
        product.id?.toLong().orZero(),
        product.parentId?.toLong().orZero(),
        makeLink(product.src),
        product.name.orEmpty(),
        product.code.orEmpty(),
        product.size.orEmpty(),
        product.price.toString(),
        product.full_price.toString(),
        product.discount_price.toString(),
        product.quantity.orZero(),
        product.quantity.orZero(),
        product.link.toString(),
        emptyList(),
        emptyList(),
        emptyList(),
        "",
        false,
        false,
        false,
        false
    )
} ?: emptyList()
