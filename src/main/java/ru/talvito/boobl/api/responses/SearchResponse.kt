/*
 * Models a search reply with two groups, sections and products, each with a total and items.
 * toSearchItems flattens it into the list a search screen shows. The product group comes first
 * under the products title, then the section group under the sections title. A group with no items
 * gets no title either. Null strings become empty strings.
 */
package ru.talvito.boobl.api.responses

import android.content.Context
import ru.talvito.boobl.R
import ru.talvito.boobl.models.SearchItem
import ru.talvito.boobl.models.SearchItemProduct
import ru.talvito.boobl.models.SearchItemSection
import ru.talvito.boobl.models.SearchItemTitle
import ru.talvito.boobl.utils.makeLink

class SearchResponse(
    val status: String?,
    val data: Data?
) {
    class Data(
        val sections: SectionsHolder?,
        val product: ProductsHolder?
    )

    class SectionsHolder(
        val total: Int?,
        val items: List<Section>?
    )

    class Section(
        val name: String?,
        val code: String?
    )

    class ProductsHolder(
        val total: Int?,
        val items: List<Product>?
    )

    class Product(
        val name: String?,
        val code: String?,
        val price: String?,
        val src: String?
    )
}

/**
 * Example: two products and no sections give a title and two product rows, three items in all. A
 * null data gives an empty list.
 */
fun SearchResponse.toSearchItems(context: Context): List<SearchItem> {

    // Despite its name, this holds the product items, the group shown first. The next line
    // likewise holds the section items.
    val sections = data?.product?.items.orEmpty()
    val products = data?.sections?.items.orEmpty()

    val itemsModel = mutableListOf<SearchItem>()

    // Product rows pass src through makeLink and default name, price and code to empty strings.
    if (sections.isNotEmpty()) {
        itemsModel += SearchItemTitle(context.getString(R.string.searchProductsTitle))
        itemsModel += sections.map {
            SearchItemProduct(
                makeLink(it.src),
                it.name.orEmpty(),
                it.price.orEmpty(),
                it.code.orEmpty()
            )
        }
    }

    // Section rows carry only name and code.
    if (products.isNotEmpty()) {
        itemsModel += SearchItemTitle(context.getString(R.string.searchSectionsTitle))
        itemsModel += products.map {
            SearchItemSection(
                it.name.orEmpty(),
                it.code.orEmpty()
            )
        }
    }

    return itemsModel
}
