/*
 * Sealed root for Category and CategoryShowAll entries; when-expressions over it can be
 * exhaustive.
 */
package ru.talvito.boobl.models

sealed class CategoryItem
