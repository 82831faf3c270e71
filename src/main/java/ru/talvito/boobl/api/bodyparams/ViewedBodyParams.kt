/*
 * Holds a single product_id string that is required and cannot be null.
 */
package ru.talvito.boobl.api.bodyparams

class ViewedBodyParams(
    val product_id: String,
)
