/*
 * Wraps a single Brand as one BrandsList variant.
 */
package ru.talvito.boobl.models

data class BrandListHolder(
    val brand: Brand
) : BrandsList()
