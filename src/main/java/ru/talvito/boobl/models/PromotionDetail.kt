/*
 * Plain holder of one promotion's texts and flags; only image may be null.
 */
package ru.talvito.boobl.models

class PromotionDetail(
    val id: Long,
    val name: String,
    val image: String?,
    val promotionPeriod: String,
    val previewDescription: String,
    val detailDescription: String,
    val checkRegion: Boolean,
    val description: String
)
