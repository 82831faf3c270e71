/*
 * Promotions list entry with no data, compared by identity because it is not a data class.
 */
package ru.talvito.boobl.models

class ShowMoreBtn : PromotionItems()
