/*
 * Holds an optional product_id and section_id, both defaulting to null.
 */
package ru.talvito.boobl.api.bodyparams

class RecommendedBodyParams(
    val product_id: String? = null,
    val section_id: String? = null,
)
