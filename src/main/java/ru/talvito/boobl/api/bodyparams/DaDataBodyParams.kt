/*
 * Each bound is a wrapper object, so it serializes as an object holding a value field.
 */
package ru.talvito.boobl.api.bodyparams

/**
 * Suggestion query bounded from one address level (from_bound) down to another (to_bound).
 */
class DaDataBodyParams(
    val query: String,
    val from_bound: From,
    val to_bound: To,
) {
    class From(val value: String)

    class To(val value: String)
}
