/*
 * Turns the Moshi-parsed fashion list reply into app models. toFashionItemModel builds one flat
 * list for display: a tag strip comes first, then each fashion entry, with a section header placed
 * before the first entry of each named section. toFashionProductModel maps the products block
 * separately, and toFashionModel keeps only the first element. The nested data classes mirror the
 * JSON, and @Json renames two offer fields. Missing values become empty strings, false, zero or
 * empty lists.
 */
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
import com.squareup.moshi.Json

/**
 * sectionId only marks which tag is selected. It does not filter the elements, so every element is
 * mapped whatever its section.
 */
fun FashionListResponse.Data?.toFashionItemModel(sectionId: String): List<FashionItem> {

    // A null Data throws IllegalArgumentException instead of returning an empty list.
    this ?: throw IllegalArgumentException("Не удалось получить данные об образах")


    val fashionList: MutableList<FashionItem> = mutableListOf()

    // Null sections give an empty tag list. A tag is selected only when its id equals sectionId,
    // so a tag with a null id is never selected.
    val tagsList = this.sections?.map {
        FashionTags(
            id = it.id.orEmpty(),
            active = it.active ?: false,
            name = it.name.orEmpty(),
            isSelected = it.id == sectionId
        )
    } ?: emptyList()

    // The tag strip is always the first item, even when tagsList is empty.
    fashionList.add(FashionTagsList(list = tagsList))

    // Each element becomes a Fashion with its pictures and each picture's points. A null list at
    // any level becomes an empty list, and a null string becomes an empty string.
    val fashionListItem = this.elements?.map {
        Fashion(
            fashionId = it.id.orEmpty(),
            sectionId = it.section_id.orEmpty(),
            name = it.name.orEmpty(),
            fashionImage = it.picture?.map { picture ->
                FashionImage(
                    image = picture.picture.orEmpty(),
                    point = picture.points?.map { points ->
                        FashionImage.ImagePoint(
                            percentLeft = points.percentleft.orEmpty(),
                            percentTop = points.percenttop.orEmpty(),
                            xCoord = points.coords_x.orEmpty(),
                            yCoord = points.coords_y.orEmpty(),
                            pointId = points.id.orEmpty(),
                            productId = points.product_id.orEmpty()
                        )
                    } ?: emptyList()
                )
            } ?: emptyList()
        )
    } ?: emptyList()

    // Header names come from tagsList, so an element whose section is missing from sections gets
    // no header.
    fashionList.addAll(getFashionList(fashionListItem, tagsList))

    return fashionList
}

/**
 * Walks the fashions in order and inserts a FashionGroupName header before the first entry of each
 * named section. For example, with sections A="Summer" and B="Winter" and entries in A, B, A, the
 * result is Summer, e1, Winter, e2, e3. The third entry gets no header because an equal one is
 * already in the list, so entries from separated runs of the same section are not regrouped.
 */
private fun getFashionList(
    listFashion: List<Fashion>,
    listTags: List<FashionTags>
): List<FashionItem> {
    return when {
        listFashion.isNotEmpty() -> {
            val listItem: MutableList<FashionItem> = mutableListOf()
            listFashion.forEach {
                // An entry whose sectionId matches no tag, or whose tag has an empty name, gets an
                // empty name and so no header.
                val tag = listTags.find { tag -> tag.id == it.sectionId }?.name ?: ""
                val fashionTitle = FashionGroupName(tag)
                // The contains check scans the whole list built so far and depends on
                // FashionGroupName equality, so a name already present is not added a second time.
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

/**
 * Maps the products_info block. Null and empty input both give an empty list.
 */
fun List<FashionListResponse.Data.FashionProducts>?.toFashionProductModel(): List<FashionProduct> {
    return when {
        this.isNullOrEmpty() -> emptyList()
        else -> this.map {
            // cartCount starts at 0 and offerId is null, and each offer's productName and link are
            // left empty, because the reply carries none of these.
            FashionProduct(
                productId = it.id.orEmpty(),
                parentId = it.parent_id.orEmpty(),
                idInPoint = it.xml_id.orEmpty(),
                name = it.name.orEmpty(),
                code = it.code.orEmpty(),
                isOffers = it.this_offers ?: false,
                offers = it.offers?.map { offers ->
                    ShowCaseProduct.Offers(
                        code = offers.code.toString(),
                        id = offers.id.toString(),
                        price = offers.price.toString(),
                        oldPrice = offers.basePrice.toString(),
                        discount = offers.discount.toString(),
                        available = offers.available ?: 0,
                        size = offers.size.orEmpty(),
                        checked = offers.checked ?: false,
                        productName = "",
                        link = ""
                    )
                } ?: emptyList(),
                price = it.base_price.orZero(),
                isNotAvailable = it.not_available ?: false,
                available = it.available.orZero(),
                src = it.src.orEmpty(),
                discountPrice = it.discount_price.orZero(),
                cartCount = 0,
                offerId = null
            )
        }
    }
}

/**
 * Builds one Fashion from the first element only and ignores the rest. A null elements list gives
 * empty fields, while an empty list makes first() throw NoSuchElementException.
 */
fun FashionListResponse.Data?.toFashionModel(): Fashion {
    this ?: throw IllegalArgumentException("Не удалось получить данные об образах")

    return Fashion(
       fashionId = this.elements?.first()?.id.orEmpty(),
        sectionId = this.elements?.first()?.section_id.orEmpty(),
        name = this.elements?.first()?.name.orEmpty(),
        fashionImage = this.elements?.first()?.picture?.map { picture ->
            FashionImage(
                image = picture.picture.orEmpty(),
                point = picture.points?.map { points ->
                    FashionImage.ImagePoint(
                        percentLeft = points.percentleft.orEmpty(),
                        percentTop = points.percenttop.orEmpty(),
                        xCoord = points.coords_x.orEmpty(),
                        yCoord = points.coords_y.orEmpty(),
                        pointId = points.id.orEmpty(),
                        productId = points.product_id.orEmpty()
                    )
                } ?: emptyList()
            )
        } ?: emptyList()
    )
}

/**
 * Reply envelope with status, payload and errors. The mapping functions in this file read only the
 * Data payload.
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
        /**
         * A section, mapped into a selectable FashionTags entry.
         */
        data class Tags (
            val id: String?,
            val active: Boolean?,
            val name: String?
        )
        data class FashionList (
            val id: String?,
            val section_id: String?,
            val name: String?,
            val picture: List<Fashion>?
        ) {
            /**
             * One picture of a fashion with its product points. This nested type is separate from
             * the models.Fashion it is mapped into.
             */
            data class Fashion (
                val picture: String?,
                val points: List<Points>?
            ){
                /**
                 * Positions arrive as strings and are copied through without conversion.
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
        /**
         * Paging block, which none of the mapping functions here read.
         */
        data class Navigation (
            val NavPageCount: Int?,
            val NavPageNomer: Int?,
            val NavNum: Int?
        )
    }
}
