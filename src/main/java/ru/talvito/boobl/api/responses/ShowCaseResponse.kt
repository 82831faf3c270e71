/*
 * Maps the showcase JSON payload onto nested nullable classes, which Moshi fills by property name
 * or by the @Json key given. The toSectionModel extension then turns Data into a Section model.
 * Helper functions convert each list or object into its model type, replacing missing values with
 * empty strings, zeros or false. A null or empty list becomes an empty list, so the Section never
 * holds null collections apart from its message.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams
import ru.talvito.boobl.models.ActionLabel
import ru.talvito.boobl.models.Banner
import ru.talvito.boobl.models.Brand
import ru.talvito.boobl.models.Category
import ru.talvito.boobl.models.Link
import ru.talvito.boobl.models.PromotionDetail
import ru.talvito.boobl.models.Section
import ru.talvito.boobl.models.ShowCaseItem
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.models.Sort
import ru.talvito.boobl.models.Tag
import ru.talvito.boobl.utils.orZero

/**
 * Top-level envelope: status, data and errors are each nullable, and only data is read by the
 * mapping code below.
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
            /**
             * A banner target can be given by any of several codes; getBannerList collapses them
             * into one sectionCode, so the order of fallbacks there decides which code wins.
             */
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
                 * Price reuses the request-side filter type, so a banner's filter can be handed on
                 * unchanged.
                 */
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
            /**
             * One filterable property, with its currently selected values and the options it
             * offers.
             */
            class Property(
                val CODE: String?,
                val CODE1: String?,
                val TITLE: String?,
                val CURRENT_VALUES: List<String>?,
                val VALUES: List<PropValue>?,
                val TYPE: String?
            )

            /**
             * One option of a filter property, with its document count and an optional numeric
             * value or colour code.
             */
            class PropValue(
                val key: String?,
                val doc_count: Int?,
                val name: String?,
                val value: Float?,
                val hex: String?
            )
        }

        /**
         * Price and basePrice are floats here, but getProductList turns them into strings.
         */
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
            val offers: List<SizeOffer>?,
            val xml_id: String?
        ) {
            /**
             * Badge shown on a product card; getActionList keeps only badges whose text is
             * present.
             */
            data class LogoActions(
                @Json(name = "ID") val id: String?,
                @Json(name = "TEXT") val text: String?,
                @Json(name = "TYPE") val type: String?,
                @Json(name = "HEX") val hex: String?
            )

            /**
             * A size variant of a product; getOfferList drops variants whose size is null or
             * empty.
             */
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

    /**
     * Error entry from the envelope; nothing in this mapping reads it.
     */
    data class Errors(
        val code: Int?,
        val message: String?,
        val customData: String?
    )
}

/**
 * Runs on a nullable receiver so callers can pass response.data directly; a null Data fails with
 * an exception instead of producing an empty section.
 */
fun ShowCaseResponse.Data?.toSectionModel(): Section {
    if (this == null) throw IllegalStateException("Не удалось получить данные")

    // Each helper below returns an empty list for both a null list and an empty list, so the
    // Section's lists are never null.
    val bannerList = getBannerList(actionBaners)
    val tagList = getTagList(tags)
    val sectionList = getSectionList(sections)
    val productList = getProductList(products)
    val sortList = getSortList(sort)
    // A missing filter or TOTAL_PAGES gives 0 pages.
    val totalPages = filter?.TOTAL_PAGES ?: 0
    // Popular tags go through the same converter as the regular tags.
    val trendingTagList = getTagList(popularResponse)
    // Promotion and brand stay null when absent, unlike the lists, which fall back to empty.
    val promotionDetail = action?.let { getPromotionDetail(it) }
    val brand = brandInfo?.let { getBrandDetail(it) }
    // The section description comes from the response title, defaulting to an empty string.
    val description = title ?: ""
    val message: String? = this.message
    // Always returns a Sort object, even when current_sort is absent.
    val currentSort = getCurrentSort(this)

    // Arguments are positional, so their order must match the Section constructor's parameter
    // order.
    return Section(
        promotionDetail, bannerList, tagList,
        sectionList, productList, sortList, totalPages,
        trendingTagList, brand, description, message, currentSort
    )
}

/**
 * Each banner's outer link is set to null; its target is carried in links instead.
 */
private fun getBannerList(list: List<ShowCaseResponse.Data.ActionBanner>?): List<Banner> {
    return list?.takeIf {
        it.isNotEmpty()
    }?.map {
        // sectionCode takes the first non-null of sectionCode, brandCode, productCode,
        // articleCode, actionId and then section. For example, a link with only brand_code and
        // action_id set gets the brand code.
        Banner(
                id = it.id ?: "",
                name = it.name ?: "",
                src = it.src ?: "",
                link = null,
                links = Link(
                        action = it.link?.action ?: "",
                        link = it.link?.link ?: "",
                        sectionCode = it.link?.sectionCode
                                ?: it.link?.brandCode ?: it.link?.productCode
                                ?: it.link?.articleCode ?: it.link?.actionId ?: it.link?.sectionId
                ),
                filter = it.link?.filter?.let {
                    // The outer it is shadowed here, so it refers to the banner's filter.
                    Banner.Filters(it.price, it.props)
                }
        )
    } ?: emptyList()
}

/**
 * Used for both regular and popular tags; a missing selected flag means unselected.
 */
private fun getTagList(list: List<ShowCaseResponse.Data.Tags>?): List<Tag> {
    return list?.takeIf {
        it.isNotEmpty()
    }?.map {
        Tag(
                id = it.id ?: "",
                name = it.name ?: "",
                code = it.code ?: "",
                selected = it.selected ?: false
        )
    } ?: emptyList()
}

/**
 * Sections become categories: src becomes the image, and active becomes isSelected.
 */
private fun getSectionList(list: List<ShowCaseResponse.Data.Sections>?): List<Category> {
    return list?.takeIf {
        it.isNotEmpty()
    }?.map {
        Category(id = it.id ?: "", name = it.name ?: "", code = it.code ?: "", image = it.src
                ?: "", isSelected = it.active ?: false)
    } ?: emptyList()
}

/**
 * Public and reusable for any list of Items.
 */
fun getProductList(list: List<ShowCaseResponse.Data.Items>?): List<ShowCaseItem> {
    return list?.takeIf {
        it.isNotEmpty()
    }?.map {
        // The product's name and code are passed to getOfferList, so every offer can refer back to
        // its product.
        ShowCaseProduct(
                id = it.id ?: 0,
                code = it.code.toString(),
                name = it.name.toString(),
                price = it.price.toString(),
                logoActions = getActionList(it.logoActions),
                oldPrice = it.basePrice.toString(),
                discount = it.discount.orZero(),
                available = it.available,
                rating = it.rating ?: 0f,
                images = it.imageList ?: emptyList(),
                countReviews = it.countReviews ?: 0,
                image = it.src,
                offers = getOfferList(it.name ?: "", it.code ?: "", it.offers),
                xmlId = it.xml_id
        )
    } ?: emptyList()
}

/**
 * title and link are copied into every offer as productName and link. Builds a mutable list but
 * returns it typed as a read-only List.
 */
private fun getOfferList(title: String, link: String, list: List<ShowCaseResponse.Data.Items.SizeOffer>?): List<ShowCaseProduct.Offers> {
    return mutableListOf<ShowCaseProduct.Offers>().apply {
        list?.takeIf {
            it.isNotEmpty()
        }?.filter {
            // Filtering runs before mapping, so a variant without a size is never added. For
            // example, offers with sizes "42", "" and null yield one offer.
            !it.size.isNullOrEmpty()
        }?.forEach {
            add(
                    ShowCaseProduct.Offers(
                            id = it.id.toString(),
                            code = it.code.toString(),
                            size = it.size.orEmpty(),
                            checked = it.checked ?: false,
                            oldPrice = it.basePrice.toString(),
                            price = it.price.toString(),
                            discount = it.discount.toString(),
                            available = it.available ?: 0,
                            productName = title,
                            link = link,
                            xmlId = it.xml_id
                    )
            )
        }
    }
}

/**
 * Collects badges in input order and stops once two have been added.
 */
private fun getActionList(list: List<ShowCaseResponse.Data.Items.LogoActions>?): List<ActionLabel> {
    return mutableListOf<ActionLabel>().apply {
        list?.takeIf {
            it.isNotEmpty()
        }?.let { actions ->
            for (action in actions) {
                // Badges with null or empty text are skipped but do not end the loop. For example,
                // with texts "", "A", "B" and "C", the result is A and B.
                if (!action.text.isNullOrEmpty()) {
                    add(ActionLabel(
                            id = action.id ?: "",
                            type = action.type ?: "",
                            text = action.text,
                            hex = action.hex ?: ""
                    ))
                }
                // Keep at most two labels
                if (size == 2) {
                    // The size check runs after every element, but size only grows when a badge is
                    // added, so the loop ends right after the second added badge.
                    break
                }
            }
        }
    }
}

/**
 * Converts each sort option; a missing name, code or order becomes an empty string.
 */
private fun getSortList(list: List<ShowCaseResponse.Data.Sort>?): List<Sort> {
    return list?.takeIf {
        it.isNotEmpty()
    }?.map {
        Sort(name = it.name ?: "", code = it.code ?: "", order = it.order ?: "")
    } ?: emptyList()
}

/**
 * Public converter for brand info; a missing id becomes 0, and a missing string field becomes an
 * empty string.
 */
fun getBrandDetail(brand: ShowCaseResponse.Data.BrandInfo): Brand {
    return Brand(
            id = brand.id ?: 0,
            brandName = brand.brandName ?: "",
            code = brand.code ?: "",
            src = brand.src ?: "",
            letter = brand.letter ?: "",
            detailText = brand.detail_text ?: ""
    )
}

/**
 * Arguments are positional, so their order (id, name, src, period, preview, detail, checkRegion,
 * description) must match PromotionDetail's constructor. Only the description is trimmed.
 */
fun getPromotionDetail(action: ShowCaseResponse.Data.PromotionInfo): PromotionDetail {
    return PromotionDetail(
            action.id ?: 0L,
            action.name ?: "",
            action.src ?: "",
            action.promotionPeriod ?: "",
            action.previewText ?: "",
            action.detailText ?: "",
            action.checkRegion ?: false,
            action.description?.trim() ?: ""
    )
}


/**
 * Reads data.currentSort, which falls back to empty strings field by field, so a partly filled
 * current_sort keeps the fields it has.
 */
private fun getCurrentSort(data: ShowCaseResponse.Data): Sort {
    return Sort(
            name = data.currentSort?.name ?: "",
            order = data.currentSort?.order ?: "",
            code = data.currentSort?.code ?: ""
    )
}
