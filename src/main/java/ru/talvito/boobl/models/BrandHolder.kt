/*
 * Wraps a list of Brand entries as one MainPageItem variant.
 */
package ru.talvito.boobl.models

data class BrandHolder(
    val brands: List<Brand>
) : MainPageItem()
