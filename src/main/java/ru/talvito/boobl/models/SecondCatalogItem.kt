/*
 * Sealed base for second-level catalog entries, so a when over its subclasses can be exhaustive.
 */
package ru.talvito.boobl.models

sealed class SecondCatalogItem
