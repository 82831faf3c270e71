/*
 * Named link, used as the entry type in LinksHolder lists.
 */
package ru.talvito.boobl.models

data class LinkFilters(val name: String, val link: String)
