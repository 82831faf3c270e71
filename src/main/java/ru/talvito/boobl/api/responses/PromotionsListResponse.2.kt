package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.LargeSrcPromotions
import ru.talvito.boobl.models.NormalPromotion
import ru.talvito.boobl.models.PromotionItems
import ru.talvito.boobl.utils.orZero

/**
 * Every field is nullable, so a missing or null key in the response still parses, and the mapper
 * below supplies defaults.
 */
class PromotionsListResponse(val status: String?, val data: Data?) {
    class Data(val promotions: List<Promotion>?) {
        class Promotion(
            val id: Int?,
            val name: String?,
            val date_active_to: String?,
            val text: String?,
            val link: String?,
            val src: String?
        )
    }
}

/**
 * Maps each promotion to a large or normal layout item, keeping the response order. A null list
 * gives an empty list.
 */
fun List<PromotionsListResponse.Data.Promotion>?.toPromotionModel(): List<PromotionItems> {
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
                    date_active_to = promotion.date_active_to.orEmpty(),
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
                    date_active_to = promotion.date_active_to.orEmpty(),
                    link = promotion.link.orEmpty(),
                    src = promotion.src.orEmpty()
                )
            )
        }
    }


    return mappedPromotions
}
