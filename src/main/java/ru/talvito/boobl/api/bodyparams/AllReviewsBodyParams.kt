package ru.talvito.boobl.api.bodyparams

/**
 * Body asking for all reviews of one product, given by its code.
 */
class AllReviewsBodyParams(
    val productId: String,
)
