package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

/**
 * Every property is nullable, so a field missing from the JSON or sent as null parses to null
 * instead of failing the whole response; readers must null-check each level.
 */
data class FashionListResponse (
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data (
        val sections: List<Tags>?,
        val elements: List<FashionList>?,
        val products_info: List<FashionProducts>?,
        val navigation: Navigation?
    ) {
        data class Tags (
            val id: String?,
            val active: Boolean?,
            val name: String?
        )
        /**
         * section_id holds the id of a Tags entry in sections.
         */
        data class FashionList (
            val id: String?,
            val section_id: String?,
            val name: String?,
            val picture: List<Fashion>?
        ) {
            data class Fashion (
                val picture: String?,
                val points: List<Points>?
            ){
                /**
                 * Point positions arrive as strings, both as percentages and as coordinates, so
                 * callers must parse them to numbers before placing markers.
                 */
                data class Points (
                    val percentleft: String?,
                    val percenttop: String?,
                    val coords_x: String?,
                    val coords_y: String?,
                    val id: String?,
                    val product_id: String?
                )
            }
        }
        data class FashionProducts (
            val id: String?,
            val parent_id: String?,
            val xml_id: String?,
            val name: String?,
            val code: String?,
            val this_offers: Boolean?,
            val discount_price: Float?,
            val base_price: Float?,
            val not_available: Boolean?,
            val src: String?,
            val available: Int?,
            val offers: List<Offers>?
        ){
            data class Offers (
                val id: Long?,
                val code: String?,
                @Json(name = "size_number") val size: String?,
                val checked: Boolean?,
                val price: Float?,
                @Json(name = "base_price") val basePrice: Float?,
                val discount: Float?,
                val available: Int?
            )
        }
        data class Navigation (
            val NavPageCount: Int?,
            val NavPageNomer: Int?,
            val NavNum: Int?
        )
    }
}
