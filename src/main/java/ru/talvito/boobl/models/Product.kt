/*
 * Product record whose prices stay as strings and whose images are URL wrappers.
 */
package ru.talvito.boobl.models

data class Product(
    val id: Long,
    val name: String,
    val price: String,
    val oldPrice: String,
    val rating: Float,
    val countReviews: Int,
    val images: List<Image>
) {
    data class Image(
        val url: String
    )
}
