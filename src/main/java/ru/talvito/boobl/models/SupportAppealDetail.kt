/*
 * Full support appeal record: the list fields, all immutable here, plus order id, message, photos
 * and the product concerned.
 */
package ru.talvito.boobl.models

data class SupportAppealDetail(
    val status: String,
    val title: String,
    val date: Long,
    val id: String,
    val answer: String,
    val answered: Boolean,
    val orderId: String,
    val message: String,
    val photo: List<OrderMiniProduct>,
    val product: ProductAppeal
) {

    /**
     * Product the appeal refers to, with its code, size and src.
     */
    data class ProductAppeal(
        val id: String,
        val name: String,
        val code: String,
        val size: String,
        val src: String
    )
}
