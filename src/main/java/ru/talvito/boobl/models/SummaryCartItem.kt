/*
 * Cart item pairing a list of titled summary components, each with an optional Profit, with a
 * total string.
 */
package ru.talvito.boobl.models

data class SummaryCartItem(
    val components: List<SummaryComponent>,
    val total: String
) : CartItem() {

    class SummaryComponent(
        val title: String,
        val value: String,
        val profit: Profit?
    )
}
