/*
 * Showcase list entry wrapping products, compared through ShowCaseProduct's own equals.
 */
package ru.talvito.boobl.models

data class ShowCaseViewedSlider(val viewedProduct: List<ShowCaseProduct>) : ShowCaseItem()
