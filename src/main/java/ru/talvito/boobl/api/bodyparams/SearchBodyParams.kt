/*
 * Holds a required name and a nullable filter flag that defaults to "Y".
 */
package ru.talvito.boobl.api.bodyparams

class SearchBodyParams(
    val name: String,
    val filter: String? = "Y",
)
