/*
 * Produces a content URI, through the app's FileProvider authority, for a new timestamp-named JPEG
 * in the app's internal files directory.
 */
package ru.talvito.boobl.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CameraFile(private val context: Context) {

    fun createUri(): Uri {
        val file = File(context.filesDir, getFileNameMaskTime(System.currentTimeMillis()))
        return FileProvider.getUriForFile(context, "ru.talvito.boobl.fileprovider", file)
    }

    /**
     * The name has one-second resolution, so two calls within the same second yield the same file.
     */
    private fun getFileNameMaskTime(timeInMills: Long) =
        SimpleDateFormat("yyyy.MM.dd_HH.mm.ss", Locale.getDefault())
            .format(Date(timeInMills)) + ".jpg"
}
