/*
 * Showcase list entry holding a list of tags; equality compares that list.
 */
package ru.talvito.boobl.models

data class ShowCaseTagSlider(val tags: List<Tag>) : ShowCaseItem()
