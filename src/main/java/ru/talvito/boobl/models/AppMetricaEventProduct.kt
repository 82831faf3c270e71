/*
 * Plain product record of strings, where only tlc, size and brand are declared nullable.
 */
package ru.talvito.boobl.models

data class AppMetricaEventProduct(
        val id: String,
        val flc: String,
        val slc: String,
        val tlc: String?,
        val name: String,
        val size: String?,
        val brand: String?,
        val price: String
)
