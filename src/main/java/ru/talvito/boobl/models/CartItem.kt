package ru.talvito.boobl.models

/**
 * Sealed root for cart entries, letting when-expressions over them be exhaustive.
 */
sealed class CartItem
