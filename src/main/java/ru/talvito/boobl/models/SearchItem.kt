/*
 * Sealed base for search result rows; the variants here are product, section and title.
 */
package ru.talvito.boobl.models

sealed class SearchItem
