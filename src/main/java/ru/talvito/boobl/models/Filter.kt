/*
 * Filter model built from show-case response data, holding its title, the currently selected
 * values and the option list.
 */
package ru.talvito.boobl.models

data class Filter(
    val code: String,
    val code1: String,
    val title: String,
    val currentValues: List<String>,
    val values: List<FilterValue>,
    val type: String
) {
    /**
     * Concatenates code and code1, so "a" and "b" give "ab".
     */
    val key: String
        get() = code + code1

    data class FilterValue(
        val key: String,
        val name: String,
        val value: Float,
        val count: Int,
        val hex: String,
        var isChecked: Boolean
    )
}
