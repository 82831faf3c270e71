/*
 * Wraps a whole category list as one main-page item.
 */
package ru.talvito.boobl.models

data class CategoryHolder(val category: List<Category>): MainPageItem()
