/*
 * Bundles the data for one catalog page: banners, tags, products, sort options, page count and the
 * active sort.
 */
package ru.talvito.boobl.models

data class Section(
    val promotionDetail: PromotionDetail? = null,
    val actionBanners: List<Banner>,
    val tags: List<Tag>,
    val category: List<Category>,
    val product: List<ShowCaseItem>,
    val sort: List<Sort>,
    val totalPage: Int,
    val popularResponse: List<Tag>,
    val brandDetail: Brand? = null,
    val sectionName: String,
    val message: String?,
    val currentSort: Sort
)
