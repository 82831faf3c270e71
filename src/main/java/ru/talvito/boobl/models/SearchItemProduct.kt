/*
 * Search row for one product, compared by value because it is a data class.
 */
package ru.talvito.boobl.models

import android.net.Uri

data class SearchItemProduct(
    val imageUri: Uri,
    val title: String,
    val price: String,
    val code: String
) : SearchItem()
