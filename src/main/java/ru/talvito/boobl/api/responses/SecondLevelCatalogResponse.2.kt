package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

import ru.talvito.boobl.api.bodyparams.FiltersBodyParams

/**
 * Every field is nullable so a response missing any key still parses; callers must check status
 * and errors before reading data.
 */
data class SecondLevelCatalogResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val section: Section?,
        val banners: List<Banners>?,
        val allProductSale: AllProductSale?,
        val linkFilters: List<LinkFilters>?,
        val alternative_nodes: List<Node>?
    ) {
        data class Section(
            val id: String?,
            val code: String?,
            val name: String?,
            val src: String?,
            val link: String?,
            val subSections: List<SubSection>?
        ) {
            data class SubSection(
                val id: String?,
                val name: String?,
                val code: String?,
                val src: String?,
                val link: String?
            )
        }

        data class Banners(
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
                /**
                 * Props maps a property key to its selected values; price reuses the request
                 * filter type, so banner links can be turned into a filter request directly.
                 */
                data class Filters(
                    val price: FiltersBodyParams.PriceFilter?,
                    val props: Map<String, List<String>>?
                )
            }
        }

        data class AllProductSale(
            val section_id: String?
        )

        data class LinkFilters(
            val name: String?,
            val link: String?
        )

        data class Node(
            val section_name: String?,
            val items: List<Item>?
        ) {
            data class Item(
                val id: String?,
                val name: String?,
                val picture: String?,
                val this_brand: Boolean?
            )
        }
    }

    /**
     * Moshi fills code as null rather than zero when the key is absent.
     */
    data class Errors(
        val code: Int?,
        val message: String?,
        val customData: String?
    )
}
