/*
 * Sealed base type that Brand extends, so a when over it can be exhaustive.
 */
package ru.talvito.boobl.models

sealed class BrandsItem
