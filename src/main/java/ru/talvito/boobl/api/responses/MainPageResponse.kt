/*
 * Describes the main-page JSON response as nested data classes where every field is nullable, and
 * turns its `Data` part into an ordered list of `MainPageItem` sections for display. Moshi `@Json`
 * names map the snake_case link keys onto camelCase properties. `toMainPageItemModel` goes through
 * the sections of `Data` in a fixed order and replaces missing values with empty strings, zero or
 * false, and `getBlockItem` builds the items for all three goods blocks. The top container and the
 * three goods blocks are always emitted; every other section is appended only when it ends up with
 * at least one entry.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams
import ru.talvito.boobl.models.ActionBannerHolder
import ru.talvito.boobl.models.Article
import ru.talvito.boobl.models.ArticleHolder
import ru.talvito.boobl.models.Banner
import ru.talvito.boobl.models.Block
import ru.talvito.boobl.models.BlockHolder
import ru.talvito.boobl.models.Brand
import ru.talvito.boobl.models.BrandHolder
import ru.talvito.boobl.models.Category
import ru.talvito.boobl.models.CategoryHolder
import ru.talvito.boobl.models.Link
import ru.talvito.boobl.models.MainPageItem
import ru.talvito.boobl.models.Menu
import ru.talvito.boobl.models.TopContainer
import ru.talvito.boobl.models.Video
import ru.talvito.boobl.models.VideoBannersHolder
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero

/**
 * Envelope of the response; of its fields, the mapper below reads only `data`, while `status` and
 * `errors` are left to the caller.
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

    /**
     * Each list and nested object may be absent; the mapper treats a null one the same as an empty
     * one.
     */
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

        /**
         * One titled product block; `goods1`, `goods2` and `goods3` each become exactly one
         * `BlockHolder`.
         */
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
                 * Carries several optional target codes; the mappers collapse them into one
                 * `sectionCode`, taking the first non-null in the order section, brand, product,
                 * article, action id, section id.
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
                     * Passed on unchanged as `Block.Filters`: a price filter plus a map from
                     * property name to its selected values.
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

        /**
         * Videos and product details arrive as two separate lists, joined in the mapper by
         * matching `Video.product_id` against `VideoProductInfo.id`.
         */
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
             * `id` is a String while `Video.product_id` is a Long, so the join compares against
             * the Long's `toString()`.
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

            data class Offer(
                    val id: String?,
                    val code: String?,
                    val size_number: String?,
                    val checked: Boolean?,
                    val price: Float?,
                    val base_price: Float?,
                    val discount: Float?,
                    val available: Float?
            )
        }

        /**
         * Shared by `mainSlider` and `actionSlider`; both are mapped to `Banner` in the same way.
         */
        data class MainSlider(
                val id: String?,
                val name: String?,
                val src: String?,
                val link: Link?
        ) {
            /**
             * Same shape as the goods item link but a separate type, so changes to one are not
             * seen by the other.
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
                data class Filters(
                        val price: FiltersBodyParams.PriceFilter?,
                        val props: Map<String, List<String>>?
                )
            }
        }
    }
}

/**
 * Builds the sections in display order: top container, videos, categories, action banners, the
 * three goods blocks, brands and articles.
 */
fun MainPageResponse.Data?.toMainPageItemModel(): List<MainPageItem> {
    // A null `Data` is an error rather than an empty page, so callers must be ready for this
    // exception.
    if (this == null) throw IllegalStateException("Не удалось получить данные о главной странице")

    val result = mutableListOf<MainPageItem>()

    val banners = mutableListOf<Banner>()
    val menus = mutableListOf<Menu>()
    val actionBanners = mutableListOf<Banner>()
    val videos = mutableListOf<Video>()
    val categories = mutableListOf<Category>()
    val brandModels = mutableListOf<Brand>()
    val articleModels = mutableListOf<Article>()

    // Each slider entry becomes a `Banner` whose old `link` is null and whose target lives in
    // `links`; `action` and `link` default to "", but `sectionCode` stays null when every code is
    // missing. For example, a link with only `product_code` "p1" gives `sectionCode` "p1".
    mainSlider.orEmpty().forEach { item ->
        item?.let {
            banners.add(
                Banner(
                    id = it.id ?: "",
                    name = it.name ?: "",
                    src = it.src ?: "",
                    link = null,
                    links = Link(
                        action = it.link?.action ?: "",
                        link = it.link?.link ?: "",
                        sectionCode = it.link?.sectionCode ?: 
                        it.link?.brandCode ?:
                        it.link?.productCode ?:
                        it.link?.articleCode ?:
                        it.link?.actionId ?:
                        it.link?.sectionId
                    ),
                    filter = it.link?.filter?.let { filter -> Banner.Filters(filter.price, filter.props) }
                )
            )
        }
    }

    // The menu entry's `link` is stored as the model's `deeplink`.
    menu.orEmpty().forEach {
        menus.add(
            Menu(
                name = it.name ?: "",
                icon = it.icon ?: "",
                deeplink = it.link ?: ""
            )
        )
    }

    // Added unconditionally, so the list always starts with a top container even when both the
    // banners and the menus are empty; its first argument is "" and its last is an empty list.
    result.add(
        TopContainer(
            "",
            banners,
            menus,
            emptyList()
        )
    )

    // For each video, the first product info whose id equals the video's product id as text is
    // looked up. For example, `product_id` 42 matches id "42". When the id is null, the compared
    // text is "null".
    videoMainPage?.video.orEmpty().forEach {
        // `find` scans the whole info list for every video, so the cost grows with videos times
        // infos.
        val info = videoMainPage?.products_info?.find { info -> info.id == it.product_id.toString() }
        // With no matching info, every product field falls back to "", 0, false or an empty list,
        // and `productSrc` is built from `makeLink("")`.
        videos.add(
            Video(
                videoLink = it.youtube_video_link ?: "",
                videoName = it.name ?: "",
                videoCode = it.youtube_code ?: "",
                videoProductId = it.product_id.orZero(),
                videoSrc = it.preview_picture ?: "",
                productId = info?.id ?: "",
                productName = info?.name ?: "",
                productCode = info?.code ?: "",
                productSrc = makeLink(info?.src ?: ""),
                productAvailable = info?.available.orZero(),
                productThisOffers = info?.this_offers ?: false,
                productDiscountPrice = info?.discount_price ?: "",
                productBasePrice = info?.base_price ?: "",
                productNotAvailable = info?.not_available ?: false,
                productOffers = info?.offers.orEmpty()
            )
        )
    }

    // The video section is skipped entirely when no videos were given.
    if (videos.isNotEmpty())
        result.add(
            VideoBannersHolder(
                videos
            )
        )

    // The catalog `src` becomes the category `image`.
    catalog.orEmpty().forEach {
        categories.add(
            Category(
                id = it.id ?: "",
                name = it.name ?: "",
                code = it.code ?: "",
                image = it.src ?: ""
            )
        )
    }

    if (categories.isNotEmpty())
        result.add(
            CategoryHolder(
                categories
            )
        )

    // Same mapping as the main slider, including the order in which `sectionCode` falls back
    // through the codes.
    actionSlider.orEmpty().forEach {
        it?.let {
            actionBanners.add(
                Banner(
                    id = it.id ?: "",
                    name = it.name ?: "",
                    src = it.src ?: "",
                    link = null,
                    links = Link(
                        action = it.link?.action ?: "",
                        link = it.link?.link ?: "",
                        sectionCode = it.link?.sectionCode ?:
                        it.link?.brandCode ?:
                        it.link?.productCode ?:
                        it.link?.articleCode ?:
                        it.link?.actionId ?:
                        it.link?.sectionId
                    ),
                    filter = it.link?.filter?.let { filter -> Banner.Filters(filter.price, filter.props) }
                )
            )
        }
    }

    // Action banners form their own section, and only when there is at least one.
    if (actionBanners.isNotEmpty())
        result.add(
            ActionBannerHolder(
                actionBanners
            )
        )

    // All three goods blocks are always added; a missing `goods` object still yields a block with
    // title "" and no items, so the list keeps its position for each of them.
    result.add(
        BlockHolder(
            title = goods1?.title ?: "",
            item = getBlockItem(goods1?.items)
        )
    )

    result.add(
        BlockHolder(
            title = goods2?.title ?: "",
            item = getBlockItem(goods2?.items)
        )
    )

    result.add(
        BlockHolder(
            title = goods3?.title ?: "",
            item = getBlockItem(goods3?.items)
        )
    )

    // A missing brand id becomes 0L, and `letter` and `detailText` are always null here.
    brands.orEmpty().forEach {
        brandModels.add(
            Brand(
                id = it.id ?: 0L,
                brandName = it.name ?: "",
                code = it.code ?: "",
                src = it.src ?: "",
                letter = null,
                detailText = null
            )
        )
    }

    // Brands are emitted only when the list is non-empty.
    if (brandModels.isNotEmpty())
        result.add(
            BrandHolder(
                brands = brandModels
            )
        )

    // A missing article id becomes 0 and a missing date becomes 0L.
    articles.orEmpty().forEach {
        articleModels.add(
            Article(
                id = it.id ?: 0,
                name = it.name ?: "",
                code = it.code ?: "",
                date = it.date ?: 0L,
                src = it.src ?: ""
            )
        )
    }

    if (articleModels.isNotEmpty())
        result.add(
            ArticleHolder(
                articles = articleModels
            )
        )

    // The returned list always holds at least the top container and the three goods blocks, four
    // entries in all.
    return result
}

/**
 * Maps a goods item list to blocks; a null list yields an empty result, and null entries are
 * skipped, so the output can be shorter than the input.
 */
private fun getBlockItem(items: List<MainPageResponse.Data.Goods.Item?>?): List<Block> {
    val list = mutableListOf<Block>()
    items.orEmpty().forEach { item ->
        item?.let {
            list.add(
                Block(
                    id = it.id ?: "",
                    name = it.name ?: "",
                    link = Link(
                        action = it.link?.action ?: "",
                        link = it.link?.link ?: "",
                        sectionCode = it.link?.sectionCode ?: 
                        it.link?.brandCode ?: 
                        it.link?.productCode ?:
                        it.link?.articleCode ?:
                        it.link?.actionId ?: it.link?.sectionId
                    ),
                    src = it.src ?: "",
                    src_big = it.src_big ?: "",
                    filter = it.link?.filter?.let { filter -> Block.Filters(filter.price, filter.props) }
                )
            )
        }
    }

    return list
}
