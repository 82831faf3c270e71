/*
 * Sealed base type for main page entries; it declares no members.
 */
package ru.talvito.boobl.models

sealed class MainPageItem
