/*
 * Promotion variant with the same fields as LargeSrcPromotions; as a plain class, it is compared
 * by identity.
 */
package ru.talvito.boobl.models

class NormalPromotion(
    val id: Long,
    val name: String,
    val validity: String,
    val link: String,
    val text: String,
    val src: String
    ) : PromotionItems()
