/*
 * Product image entry; every field is nullable, so consumers must handle absent values.
 */
package ru.talvito.boobl.models

import android.net.Uri
import java.io.File

data class ImageProduct(val src: Uri?, val id: Int?, val name: String?, val file: File?) : ImageItem()
