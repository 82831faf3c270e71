/*
 * Sealed base so a when over address items can be exhaustive.
 */
package ru.talvito.boobl.models

sealed class AddressItem
