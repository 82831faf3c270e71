/*
 * Flattens a brand-list reply into one list that mixes letter headers and brands. Brands are
 * sorted by lower-cased name, a LetterHolder goes before each run sharing a letter, and getBrand
 * wraps each brand with null fields defaulted.
 */
package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.Brand
import ru.talvito.boobl.models.BrandListHolder
import ru.talvito.boobl.models.BrandsList
import ru.talvito.boobl.models.LetterHolder

class BrandsListResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val brands: List<Brand>
    ) {
        data class Brand(
            val id: Long?,
            val brandName: String?,
            val code: String?,
            val src: String?,
            val letter: String?
        )
    }

    data class Errors(
        val code: Int?,
        val message: String?,
        val customData: String?
    )
}

/**
 * Null Data or no brands gives an empty list. Example: adidas/A, Bosch/B, Asics/A yields [A,
 * adidas, Asics, B, Bosch].
 */
fun BrandsListResponse.Data?.toBrandsListModel(): List<BrandsList> {
    if (this == null) {
        return emptyList()
    }

    val result = mutableListOf<BrandsList>()

    // Ordering is by name, not letter, so a letter whose brands are not adjacent after sorting
    // gets a second header, and null names come first.
    val sorted = this.brands.sortedBy { it.brandName?.lowercase() }
    // index of the brand that opened the current letter group
    var lastLetterIndex = 0

    sorted.forEachIndexed { index, currentItem ->
        if (index == 0) {
            result.add(LetterHolder(sorted[index].letter.orEmpty()))
            result.getBrand(currentItem)
        } else {
            // Raw nullable letters are compared, so consecutive null letters share one empty
            // header.
            if (currentItem.letter == sorted[lastLetterIndex].letter) {
                result.getBrand(currentItem)
            } else {
                result.add(LetterHolder(currentItem.letter.orEmpty()))
                result.getBrand(currentItem)
                lastLetterIndex = index
            }
        }
    }

    return result
}

private fun MutableList<BrandsList>.getBrand(item: BrandsListResponse.Data.Brand){
    add(
        BrandListHolder(
            Brand(
                item.id ?: 0,
                item.brandName.orEmpty(),
                item.code.orEmpty(),
                item.src.orEmpty(),
                item.letter.orEmpty(),
                null
            )
        )
    )
}
