/*
 * Carries one product's link, images, counts and mutable size list as a WaitingListItem entry.
 */
package ru.talvito.boobl.models

data class WaitingProduct(
    val parentId: Long,
    val id: Long,
    val link: String,
    val image: List<String>,
    val name: String,
    val available: Int,
    val location: Int,
    val reviews: Int,
    val rating: Int,
    val size: MutableList<String>
) : WaitingListItem()
