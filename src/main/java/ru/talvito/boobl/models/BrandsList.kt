/*
 * Sealed base type that BrandListHolder extends, so a when over it can be exhaustive.
 */
package ru.talvito.boobl.models

sealed class BrandsList
