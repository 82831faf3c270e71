/*
 * Wraps a required, non-null array of product_id strings, which may be empty.
 */
package ru.talvito.boobl.api.bodyparams

class RemoveCartItemBody(
    val product_id: Array<String>,
)
