package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.Fashion
import ru.talvito.boobl.models.FashionGroupName
import ru.talvito.boobl.models.FashionImage
import ru.talvito.boobl.models.FashionItem
import ru.talvito.boobl.models.FashionProduct
import ru.talvito.boobl.models.FashionTags
import ru.talvito.boobl.models.FashionTagsList
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.utils.orZero

/**
 * A null receiver throws instead of yielding an empty list. The result always starts with exactly
 * one FashionTagsList, even when sections are null, followed by the group headers and items.
 */
fun FashionListResponse.Data?.toFashionItemModel(sectionId: String): List<FashionItem> {

    this ?: throw IllegalArgumentException("Не удалось получить данные об образах")


    val fashionList: MutableList<FashionItem> = mutableListOf()

    // A tag is checked only when its id equals sectionId, so at most the sections sharing that id
    // are marked.
    val tagsList = this.sections?.map {
        FashionTags(
            id = it.id.orEmpty(),
            active = it.active ?: false,
            name = it.name.orEmpty(),
            checked = it.id == sectionId
        )
    } ?: emptyList()

    fashionList.add(FashionTagsList(tagsList = tagsList))

    val fashionListItem = this.elements?.map {
        Fashion(
            id = it.id.orEmpty(),
            sectionId = it.section_id.orEmpty(),
            name = it.name.orEmpty(),
            fashionImage = it.picture?.map { picture ->
                FashionImage(
                    picture = picture.picture.orEmpty(),
                    points = picture.points?.map { points ->
                        FashionImage.ImagePoint(
                            percentLeft = points.percentleft.orEmpty(),
                            percentTop = points.percenttop.orEmpty(),
                            coordsX = points.coords_x.orEmpty(),
                            coordsY = points.coords_y.orEmpty(),
                            id = points.id.orEmpty(),
                            productId = points.product_id.orEmpty()
                        )
                    } ?: emptyList()
                )
            } ?: emptyList()
        )
    } ?: emptyList()

    // Tags are passed so each item can look up its section name for the group header.
    fashionList.addAll(getFashionList(fashionListItem, tagsList))

    return fashionList
}

private fun getFashionList(
    listFashion: List<Fashion>,
    listTags: List<FashionTags>
): List<FashionItem> {
    // With no elements only the tags row is returned, with no headers.
    return when {
        listFashion.isNotEmpty() -> {
            val listItem: MutableList<FashionItem> = mutableListOf()
            listFashion.forEach {
                // An element whose section_id matches no tag gets an empty name, and no header is
                // added for it.
                val tag = listTags.find { tag -> tag.id == it.sectionId }?.name ?: ""
                val fashionTitle = FashionGroupName(tag)
                // A header is added only the first time an equal one appears. Items keep the order
                // of elements, so a section whose items are not contiguous gets one header, before
                // its first item only.
                if (!listItem.contains(fashionTitle) && fashionTitle.name.isNotEmpty()) {
                    listItem.add(
                        fashionTitle
                    )
                }
                listItem.add(it)
            }
            listItem
        }
        else -> emptyList()
    }
}

fun List<FashionListResponse.Data.FashionProducts>?.toFashionProductModel(): List<FashionProduct> {
    return when {
        // Both null and empty input give an empty list.
        this.isNullOrEmpty() -> emptyList()
        else -> this.map {
            FashionProduct(
                id = it.id.orEmpty(),
                parentId = it.parent_id.orEmpty(),
                xmlId = it.xml_id.orEmpty(),
                name = it.name.orEmpty(),
                code = it.code.orEmpty(),
                thisOffers = it.this_offers ?: false,
                offers = it.offers?.map { offers ->
                    ShowCaseProduct.Offers(
                        code = offers.code.toString(),
                        id = offers.id.toString(),
                        price = offers.price.toString(),
                        basePrice = offers.basePrice.toString(),
                        discount = offers.discount.toString(),
                        available = offers.available ?: 0,
                        size = offers.size.orEmpty(),
                        checked = offers.checked ?: false,
                        colorName = "",
                        colorCode = ""
                    )
                } ?: emptyList(),
                basePrice = it.base_price.orZero(),
                notAvailable = it.not_available ?: false,
                available = it.available.orZero(),
                src = it.src.orEmpty(),
                discountPrice = it.discount_price.orZero(),
                count = 0,
                selectedOffer = null
            )
        }
    }
}

/**
 * Only the first element is mapped. Null elements give empty fields, but an empty, non-null
 * elements list makes first() throw NoSuchElementException.
 */
fun FashionListResponse.Data?.toFashionModel(): Fashion {
    this ?: throw IllegalArgumentException("Не удалось получить данные об образах")

    return Fashion(
       id = this.elements?.first()?.id.orEmpty(),
        sectionId = this.elements?.first()?.section_id.orEmpty(),
        name = this.elements?.first()?.name.orEmpty(),
        fashionImage = this.elements?.first()?.picture?.map { picture ->
            FashionImage(
                picture = picture.picture.orEmpty(),
                points = picture.points?.map { points ->
                    FashionImage.ImagePoint(
                        percentLeft = points.percentleft.orEmpty(),
                        percentTop = points.percenttop.orEmpty(),
                        coordsX = points.coords_x.orEmpty(),
                        coordsY = points.coords_y.orEmpty(),
                        id = points.id.orEmpty(),
                        productId = points.product_id.orEmpty()
                    )
                } ?: emptyList()
            )
        } ?: emptyList()
    )
}
