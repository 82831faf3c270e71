/*
 * OrdersItem subtype that holds only a date, kept as a string.
 */
package ru.talvito.boobl.models

data class DateItem(val date: String): OrdersItem()
