/*
 * Offer with code, size, prices and available count; as a plain class, it is compared by identity,
 * not by fields.
 */
package ru.talvito.boobl.models

class Offer(val id: Long,
            val code: String,
            val size: String,
            val checked: Boolean,
            val price: Float,
            val basePrice: Float,
            val available: Int)
