/*
 * Promotion variant with the same fields as NormalPromotion, typed separately under
 * PromotionItems.
 */
package ru.talvito.boobl.models

class LargeSrcPromotions(
    val id: Long,
    val name: String,
    val validity: String,
    val link: String,
    val text: String,
    val src: String
    ) : PromotionItems()
