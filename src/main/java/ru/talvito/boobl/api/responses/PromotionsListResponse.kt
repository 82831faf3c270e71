/*
 * Models the paginated promotions response and turns its list of promotions into display items,
 * picking a large or a normal item type by position in the list. Missing text fields fall back to
 * empty strings, and missing ids go through orZero.
 */
package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.LargeSrcPromotions
import ru.talvito.boobl.models.NormalPromotion
import ru.talvito.boobl.models.PromotionItems
import ru.talvito.boobl.utils.orZero

data class PromotionsListResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val actions: List<Promotion>?,
        val pagination: Pagination?
    ) {
        data class Promotion(
            val id: Long?,
            val name: String?,
            val date_active_to: String?,
            val link: String?,
            val text: String?,
            val src: String?
        )

        data class Pagination(
            val current_page_number: Int?,
            val total_pages: Int?
        )
    }
}

/**
 * Builds exactly one item per promotion, so the result keeps the input's size and order;
 * date_active_to is mapped to validity.
 */
fun List<PromotionsListResponse.Data.Promotion>?.toPromotionModel(): List<PromotionItems> {
    // A null list returns an empty list instead of failing.
    val response = this ?: return emptyList()

    val mappedPromotions = mutableListOf<PromotionItems>()

    // The first promotion and every fifth one after it get the large layout
    response.forEachIndexed { index, promotion: PromotionsListResponse.Data.Promotion ->
        if (index == 0 || index % 5 == 0) {
            mappedPromotions.add(
                LargeSrcPromotions(
                    id = promotion.id.orZero(),
                    text = promotion.text.orEmpty(),
                    name = promotion.name.orEmpty(),
                    validity = promotion.date_active_to.orEmpty(),
                    link = promotion.link.orEmpty(),
                    src = promotion.src.orEmpty()
                )
            )
        } else {
            mappedPromotions.add(
                NormalPromotion(
                    id = promotion.id.orZero(),
                    text = promotion.text.orEmpty(),
                    name = promotion.name.orEmpty(),
                    validity = promotion.date_active_to.orEmpty(),
                    link = promotion.link.orEmpty(),
                    src = promotion.src.orEmpty()
                )
            )
        }
    }


    return mappedPromotions
}
