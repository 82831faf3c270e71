/*
 * OrdersItem subtype that holds only a year, kept as a string.
 */
package ru.talvito.boobl.models

data class DateYearItem(val year: String): OrdersItem()
