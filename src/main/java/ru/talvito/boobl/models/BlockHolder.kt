/*
 * Wraps a title and its list of Block entries as a MainPageItem.
 */
package ru.talvito.boobl.models

data class BlockHolder(
    val title: String, val item: List<Block>
) : MainPageItem()
