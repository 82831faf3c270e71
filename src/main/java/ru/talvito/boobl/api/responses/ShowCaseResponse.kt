package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams

/**
 * Every field is nullable, so a response missing any of these keys still parses, and callers must
 * handle nulls.
 */
class ShowCaseResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val actionBaners: List<ActionBanner>?,
        val tags: List<Tags>?,
        val sections: List<Sections>?,
        val sort: List<Sort>?,
        @Json(name = "current_sort") val currentSort: Sort?,
        val filter: Filter?,
        @Json(name = "SECTION_ID") val sectionId: String?,
        @Json(name = "SECTION_NAME") val sectionName: String?,
        val products: List<Items>?,
        @Json(name = "popular_tags") val popularResponse: List<Tags>?,
        val brandInfo: BrandInfo?,
        val action: PromotionInfo?,
        val title: String?,
        val message: String?
    ) {

        data class ActionBanner(
            val id: String?,
            val name: String?,
            val src: String?,
            val link: Link?
        ) {
            data class Link(
                val action: String?,
                val link: String?,
                @Json(name = "section_code") val sectionCode: String?,
                @Json(name = "product_code") val productCode: String?,
                @Json(name = "brand_code") val brandCode: String?,
                @Json(name = "articles_code") val articleCode: String?,
                @Json(name = "action_id") val actionId: String?,
                @Json(name = "section") val sectionId: String?,
                val filter: Filters?
            ) {
                data class Filters(
                    val price: FiltersBodyParams.PriceFilter?,
                    val props: Map<String, List<String>>?
                ) {

                    data class FilterPrice(
                        val min: Float?,
                        val max: Float?
                    )
                }
            }
        }

        data class Tags(
            val id: String?,
            val name: String?,
            val code: String?,
            val selected: Boolean?
        )

        data class Sections(
            val id: String?,
            val name: String?,
            val code: String?,
            val src: String?,
            val active: Boolean?
        )

        data class Sort(
            val name: String?,
            val code: String?,
            val order: String?
        )

        class Filter(
            val TOTAL_ITEMS: Int?,
            val APPLIED: Boolean?,
            val NAV_LIMIT: Int?,
            val NAV_PAGE: Int?,
            val VIEW: List<Property>?,
            val TOTAL_PAGES: Int?
        ) {
            class Property(
                val CODE: String?,
                val CODE1: String?,
                val TITLE: String?,
                val CURRENT_VALUES: List<String>?,
                val VALUES: List<PropValue>?,
                val TYPE: String?
            )

            class PropValue(
                val key: String?,
                val doc_count: Int?,
                val name: String?,
                val value: Float?,
                val hex: String?
            )
        }

        data class Items(
            val id: Long?,
            val name: String?,
            val code: String?,
            val price: Float?,
            @Json(name = "logo_actions") val logoActions: List<LogoActions>?,
            @Json(name = "base_price") val basePrice: Float?,
            val discount: Int?,
            val available: Int?,
            val src: String?,
            @Json(name = "detail_picture_src_webp_slider") val imageList: List<String>?,
            @Json(name = "vote") val rating: Float?,
            @Json(name = "count_reviews") val countReviews: Int?,
            val offers: List<SizeOffer>,
            val xml_id: String?
        ) {
            data class LogoActions(
                @Json(name = "ID") val id: String?,
                @Json(name = "TEXT") val text: String?,
                @Json(name = "TYPE") val type: String?,
                @Json(name = "HEX") val hex: String?
            )

            data class SizeOffer(
                val id: Long?,
                val code: String?,
                @Json(name = "size_number") val size: String?,
                val checked: Boolean?,
                val price: Float?,
                @Json(name = "base_price") val basePrice: Float?,
                val discount: Float?,
                val available: Int?,
                val xml_id: String?
            )
        }

        data class BrandInfo(
            val id: Long?,
            val brandName: String?,
            val code: String?,
            val src: String?,
            val letter: String?,
            val detail_text: String?
        )

        data class PromotionInfo(
            val id: Long?,
            val name: String?,
            @Json(name = "date_active_to") val promotionPeriod: String?,
            @Json(name = "preview_text") val previewText: String?,
            @Json(name = "detail_text") val detailText: String?,
            @Json(name = "check_region") val checkRegion: Boolean?,
            val src: String?,
            val description: String?
        )
    }

    data class Errors(
        val code: Int?,
        val message: String?,
        val customData: String?
    )
}
