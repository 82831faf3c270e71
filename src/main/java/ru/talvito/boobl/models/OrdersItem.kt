/*
 * Sealed base type with no members, so its set of subtypes is closed.
 */
package ru.talvito.boobl.models

sealed class OrdersItem
