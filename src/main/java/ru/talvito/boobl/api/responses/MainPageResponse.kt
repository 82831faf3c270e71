package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams

/**
 * Every property is nullable, so a key that is absent or null in the JSON parses as null instead
 * of failing; callers must null-check before use.
 */
data class MainPageResponse(
        val status: String?,
        val data: Data?,
        val errors: List<Errors>?
) {
    data class Errors(
            val code: Int?,
            val message: String?,
            val customData: String?
    )

    data class Data(
            val mainSlider: List<MainSlider>?,
            val videoMainPage: VideoMainPage?,
            val catalog: List<Catalog>?,
            val actionSlider: List<MainSlider>?,
            val goods1: Goods?,
            val goods2: Goods?,
            val goods3: Goods?,
            val brands: List<Brand>?,
            val articles: List<Article>?,
            val menu: List<Menu>?
    ) {
        data class Menu(
                val name: String?,
                val link: String?,
                val icon: String?
        )

        data class Article(
                val id: Int?,
                val name: String?,
                val code: String?,
                val date: Long?,
                val src: String?
        )

        data class Brand(
                val id: Long?,
                val name: String?,
                val code: String?,
                val src: String?
        )

        data class Goods(
                val title: String?,
                val items: List<Item>?
        ) {
            data class Item(
                    val id: String?,
                    val name: String?,
                    val link: Link?,
                    val src: String?,
                    val src_big: String?
            ) {
                /**
                 * Same shape as MainSlider.Link but a separate type, so code handling one does not
                 * accept the other.
                 */
                data class Link(
                        val action: String?,
                        val link: String?,
                        @Json(name = "section_code")
                        val sectionCode: String?,
                        @Json(name = "product_code")
                        val productCode: String?,
                        @Json(name = "brand_code")
                        val brandCode: String?,
                        @Json(name = "articles_code")
                        val articleCode: String?,
                        @Json(name = "action_id")
                        val actionId: String?,
                        @Json(name = "section")
                        val sectionId: String?,
                        val filter: Filters?
                ) {
                    /**
                     * props maps a property name to its list of selected values, reusing the price
                     * filter type from the request body params.
                     */
                    data class Filters(
                            val price: FiltersBodyParams.PriceFilter?,
                            val props: Map<String, List<String>>?
                    )
                }
            }
        }

        data class Catalog(
                val id: String?,
                val name: String?,
                val code: String?,
                val src: String?
        )

        data class VideoMainPage(
                val video: List<Video>?,
                val products_info: List<VideoProductInfo>?
        ) {
            data class Video(
                    val name: String?,
                    val product_id: Long?,
                    val youtube_video_link: String?,
                    val youtube_code: String?,
                    val preview_picture: String?
            )

            /**
             * Prices here are Strings, while Offer carries them as Float; convert before comparing
             * the two.
             */
            data class VideoProductInfo(
                    val id: String?,
                    val name: String?,
                    val code: String?,
                    val src: String?,
                    val this_offers: Boolean?,
                    val discount_price: String?,
                    val base_price: String?,
                    val not_available: Boolean?,
                    val offers: List<Offer>?,
                    val available: Int?
            )

            /**
             * discount and available are the only non-nullable properties in this response, so
             * each parsed Offer is expected to carry a value for both.
             */
            data class Offer(
                    val id: String?,
                    val code: String?,
                    val size_number: String?,
                    val checked: Boolean?,
                    val price: Float?,
                    val base_price: Float?,
                    val discount: Float,
                    val available: Float
            )
        }

        data class MainSlider(
                val id: String?,
                val name: String?,
                val src: String?,
                val link: Link?
        ) {
            data class Link(
                    val action: String?,
                    val link: String?,
                    @Json(name = "section_code")
                    val sectionCode: String?,
                    @Json(name = "product_code")
                    val productCode: String?,
                    @Json(name = "brand_code")
                    val brandCode: String?,
                    @Json(name = "articles_code")
                    val articleCode: String?,
                    @Json(name = "action_id")
                    val actionId: String?,
                    @Json(name = "section")
                    val sectionId: String?,
                    val filter: Filters?
            ) {
                data class Filters(
                        val price: FiltersBodyParams.PriceFilter?,
                        val props: Map<String, List<String>>?
                )
            }
        }
    }
}
