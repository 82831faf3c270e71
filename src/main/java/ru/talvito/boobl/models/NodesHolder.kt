/*
 * SecondCatalogItem variant that wraps a list of AlterNode entries.
 */
package ru.talvito.boobl.models

data class NodesHolder(val nodes: List<AlterNode>) : SecondCatalogItem()
