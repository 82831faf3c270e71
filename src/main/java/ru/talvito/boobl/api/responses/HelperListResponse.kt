/*
 * Help list response of sections, each with name, picture and coded items, later flattened by
 * toHelperItemModel.
 */
package ru.talvito.boobl.api.responses

class HelperListResponse(
    val status: String?,
    val data: List<Section>?,
    val errors: List<Errors>?
) {
    data class Section(
        val name: String?,
        val picture: String?,
        val items: List<Item>?
    ) {
        data class Item(
            val name: String?,
            val code: String?
        )
    }
}
