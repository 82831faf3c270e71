/*
 * Carries only an id, letting the link sit among second-catalog items.
 */
package ru.talvito.boobl.models

data class ActionLink(
        val id: String
) : SecondCatalogItem()
