/*
 * Response for the products-for-review request: a status, optional errors and product records in
 * which any field may be null.
 */
package ru.talvito.boobl.api.responses

class OrdersProductForReviewsResponse(
    val status: String?,
    val data: List<ProductsForReview>,
    val errors: List<Errors>?
) {
    data class ProductsForReview(
        val id: String?,
        val name: String?,
        val picture: String?,
        val code: String?,
        val xml_code: String?,
        val size: String?
    )
}
