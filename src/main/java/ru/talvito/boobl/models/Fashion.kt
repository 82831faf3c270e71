/*
 * FashionItem subtype pairing fashion and section ids with name and images.
 */
package ru.talvito.boobl.models

data class Fashion(
    val fashionId: String,
    val sectionId: String,
    val name: String,
    val fashionImage: List<FashionImage>
): FashionItem()
