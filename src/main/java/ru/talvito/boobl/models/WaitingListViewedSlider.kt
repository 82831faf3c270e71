/*
 * Waiting-list entry carrying recommended showcase products for a slider.
 */
package ru.talvito.boobl.models

data class WaitingListViewedSlider(
        val recommendedProduct: List<ShowCaseProduct>
) : WaitingListItem()
