/*
 * Converts product-for-review response records into app models, turning each null text field into
 * an empty string.
 */
@file:JvmName("OrdersProductForReviewsResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.ProductForReview

internal fun List<OrdersProductForReviewsResponse.ProductsForReview>?.toProductForReviewModel(): List<ProductForReview> {
    if (this.isNullOrEmpty()) return emptyList()

    return this.map {
        // The model's code is taken from xml_code, and the record's own code field is never read
        // here.
        ProductForReview(
            id = it.id.orEmpty(),
            name = it.name.orEmpty(),
            picture = it.picture.orEmpty(),
            code = it.xml_code.orEmpty(),
            size = it.size.orEmpty()
        )
    }
}
