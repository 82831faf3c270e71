/*
 * Immutable payment method entry, where checked marks the one shown as selected; toPaySystems
 * builds it from response data.
 */
package ru.talvito.boobl.models

data class PaySystem(
    val id: Long,
    val name: String,
    val active: String,
    val imageUrl: String,
    val checked: Boolean,
    val description: String,
    val xmlId: String,
    val code: String,
)
