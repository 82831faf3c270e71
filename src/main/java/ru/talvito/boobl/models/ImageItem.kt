/*
 * Sealed base type for ImageButton and ImageProduct, so a when over it can be exhaustive.
 */
package ru.talvito.boobl.models

sealed class ImageItem
