/*
 * SecondCatalogItem variant that wraps a list of LinkFilters entries.
 */
package ru.talvito.boobl.models

data class LinksHolder(val links: List<LinkFilters>) : SecondCatalogItem()
