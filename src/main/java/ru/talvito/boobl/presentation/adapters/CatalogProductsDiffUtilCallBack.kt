/*
 * Lets a list adapter diff FirstLevelCatalog lists. A matching idFLC keeps the same row so it can
 * be animated in place, and equals then decides whether that row has to be bound again.
 */
package ru.talvito.boobl.presentation.adapters

import androidx.recyclerview.widget.DiffUtil

import ru.talvito.boobl.models.FirstLevelCatalog

/**
 * First-level catalogue sections are the same item when their ids match; a change of name,
 * picture, link or selection redraws it.
 */
class CatalogProductsDiffUtilCallBack : DiffUtil.ItemCallback<FirstLevelCatalog>() {
    override fun areItemsTheSame(oldItem: FirstLevelCatalog, newItem: FirstLevelCatalog): Boolean =
        oldItem.idFLC == newItem.idFLC

    override fun areContentsTheSame(oldItem: FirstLevelCatalog, newItem: FirstLevelCatalog): Boolean =
        oldItem == newItem
}
