/*
 * Delivery company with display colour; isChecked is mutable and starts true.
 */
package ru.talvito.boobl.models

data class DeliveryCompany(
    val name: String?,
    val type: String?,
    var isChecked: Boolean = true,
    val hexColor: String?,
)
