package ru.talvito.boobl.api.responses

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
 * Maps a nullable response payload to a Section, throwing IllegalStateException when the payload
 * itself is null; every absent list becomes empty and absent strings become "".
 */
fun ShowCaseResponse.Data?.toSectionModel(): Section {
    if (this == null) throw IllegalStateException("Не удалось получить данные")

    val bannerList = getBannerList(actionBaners)
    val tagList = getTagList(tags)
    val sectionList = getSectionList(sections)
    val productList = getProductList(products)
    val sortList = getSortList(sort)
    // A missing filter yields zero pages rather than failing.
    val totalPages = filter?.TOTAL_PAGES ?: 0
    // Popular tags reuse the tag mapper, so trending entries carry the same defaults as regular
    // tags.
    val trendingTagList = getTagList(popularResponse)
    val promotionDetail = action?.let { getPromotionDetail(it) }
    val brand = brandInfo?.let { getBrandDetail(it) }
    val description = title ?: ""
    val message: String? = this.message
    // Always returns a Sort, with empty fields when no current sort was sent.
    val currentSort = getCurrentSort(this)

    return Section(
        promotionDetail, bannerList, tagList,
        sectionList, productList, sortList, totalPages,
        trendingTagList, brand, description, message, currentSort
    )
}

private fun getBannerList(list: List<ShowCaseResponse.Data.ActionBanner>?): List<Banner> {
    return list?.takeIf {
        it.isNotEmpty()
    }?.map {
        // linkId takes the first non-null code in the order section, brand, product, article,
        // action id, section id; reordering changes which target wins.
        Banner(
                id = it.id ?: "",
                name = it.name ?: "",
                src = it.src ?: "",
                theme = null,
                link = Link(
                        action = it.link?.action ?: "",
                        link = it.link?.link ?: "",
                        linkId = it.link?.sectionCode
                                ?: it.link?.brandCode ?: it.link?.productCode
                                ?: it.link?.articleCode ?: it.link?.actionId ?: it.link?.sectionId
                ),
                filters = it.link?.filter?.let {
                    // Filters are only built when the link carries a filter, otherwise null.
                    Banner.Filters(it.price, it.props)
                }
        )
    } ?: emptyList()
}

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

private fun getSectionList(list: List<ShowCaseResponse.Data.Sections>?): List<Category> {
    return list?.takeIf {
        it.isNotEmpty()
    }?.map {
        Category(id = it.id ?: "", name = it.name ?: "", code = it.code ?: "", src = it.src
                ?: "", active = it.active ?: false)
    } ?: emptyList()
}

/**
 * Null fields rendered with toString() become the text "null", not an empty string.
 */
fun getProductList(list: List<ShowCaseResponse.Data.Items>?): List<ShowCaseItem> {
    return list?.takeIf {
        it.isNotEmpty()
    }?.map {
        ShowCaseProduct(
                id = it.id ?: 0,
                code = it.code.toString(),
                name = it.name.toString(),
                price = it.price.toString(),
                logoAction = getActionList(it.logoActions),
                basePrice = it.basePrice.toString(),
                discount = it.discount.orZero(),
                available = it.available,
                rating = it.rating ?: 0f,
                listImages = it.imageList ?: emptyList(),
                totalReviews = it.countReviews ?: 0,
                src = it.src,
                sizes = getOfferList(it.name ?: "", it.code ?: "", it.offers),
                xml_id = it.xml_id
        )
    } ?: emptyList()
}

/**
 * Title and link come from the parent product so each offer can be shown on its own.
 */
private fun getOfferList(title: String, link: String, list: List<ShowCaseResponse.Data.Items.SizeOffer>?): List<ShowCaseProduct.Offers> {
    return mutableListOf<ShowCaseProduct.Offers>().apply {
        list?.takeIf {
            it.isNotEmpty()
        }?.filter {
            // Offers without a size are dropped, so the result may be shorter than the input.
            !it.size.isNullOrEmpty()
        }?.forEach {
            add(
                    ShowCaseProduct.Offers(
                            offerID = it.id.toString(),
                            productId = it.code.toString(),
                            size = it.size,
                            checked = it.checked ?: false,
                            basePrice = it.basePrice.toString(),
                            price = it.price.toString(),
                            discount = it.discount.toString(),
                            available = it.available ?: 0,
                            title = title,
                            link = link,
                            xml_id = it.xml_id
                    )
            )
        }
    }
}

/**
 * Entries with null or empty text are skipped and do not count toward the limit.
 */
private fun getActionList(list: List<ShowCaseResponse.Data.Items.LogoActions>?): List<ActionLabel> {
    return mutableListOf<ActionLabel>().apply {
        list?.takeIf {
            it.isNotEmpty()
        }?.let { actions ->
            for (action in actions) {
                if (!action.text.isNullOrEmpty()) {
                    add(ActionLabel(
                            id = action.id ?: "",
                            type = action.type ?: "",
                            labelName = action.text,
                            hex = action.hex ?: ""
                    ))
                }
                // Keep at most two labels
                if (size == 2) {
                    // Checked after each entry, so at most two labels are kept even if more
                    // follow.
                    break
                }
            }
        }
    }
}

private fun getSortList(list: List<ShowCaseResponse.Data.Sort>?): List<Sort> {
    return list?.takeIf {
        it.isNotEmpty()
    }?.map {
        Sort(name = it.name ?: "", code = it.code ?: "", order = it.order ?: "")
    } ?: emptyList()
}

fun getBrandDetail(brand: ShowCaseResponse.Data.BrandInfo): Brand {
    return Brand(
            id = brand.id ?: 0,
            name = brand.brandName ?: "",
            code = brand.code ?: "",
            src = brand.src ?: "",
            letter = brand.letter ?: "",
            description = brand.detail_text ?: ""
    )
}

/**
 * Only the description is trimmed; other text fields pass through as received.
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


private fun getCurrentSort(data: ShowCaseResponse.Data): Sort {
    return Sort(
            name = data.currentSort?.name ?: "",
            order = data.currentSort?.order ?: "",
            code = data.currentSort?.code ?: ""
    )
}
