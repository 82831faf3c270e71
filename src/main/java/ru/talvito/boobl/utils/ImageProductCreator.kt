/*
 * Turns a picked content Uri into an ImageProduct backed by a temporary copy in the app cache. The
 * constructor does all the work: it queries the provider for the display name and size, checks
 * both, copies the content and stores the result in imageProduct. A disallowed extension, an
 * oversized file or a failed query throws IllegalArgumentException from the constructor, while a
 * null Uri or a failed copy leaves imageProduct null.
 */
package ru.talvito.boobl.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

import java.io.File

import org.apache.commons.io.FileUtils

import ru.talvito.boobl.R
import ru.talvito.boobl.models.ImageProduct
import ru.talvito.boobl.presentation.fragments.profile.support.FragmentCreateAppeal

class ImageProductCreator(private val context: Context, uri: Uri?) {

    val imageProduct: ImageProduct? = getImageProduct(uri)

    private fun getImageProduct(uri: Uri?): ImageProduct? {
        val fileName = getFileNameIfItMeetsRequirementsOrNull(uri)
        // fileName is null only when uri is null, because the checks throw instead of returning
        // false; in that case createTmpFileFromUri returns null before the empty name is used.
        val tmpFile = createTmpFileFromUri(context, uri, fileName ?: "") ?: return null

        return ImageProduct(uri, UniqueIdGenerator.nextId(), fileName, tmpFile)
    }

    private fun createTmpFileFromUri(context: Context, uri: Uri?, fileName: String): File? {
        if (uri == null) return null

        return try {
            val stream = context.contentResolver.openInputStream(uri)
            // The display name becomes the temp file prefix and the cache directory its location;
            // any exception while opening or copying is logged and results in null.
            val file = File.createTempFile(fileName, "", context.cacheDir)
            FileUtils.copyInputStreamToFile(stream, file)
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getFileNameIfItMeetsRequirementsOrNull(uri: Uri?): String? {
        uri ?: return null
        val cursor = context.contentResolver.query(uri, null, null, null, null)
            ?: throw IllegalArgumentException("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044e \u043e \u0444\u0430\u0439\u043b\u0435.")
        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
        cursor.moveToFirst()

        val fileName = cursor.getString(nameIndex)
        val fileSize = cursor.getLong(sizeIndex)
        cursor.close()

        return if (hasPermittedType(fileName) && hasPermittedSize(fileSize))
            fileName
        else
            null
    }

    private fun hasPermittedType(fileName: String): Boolean {
        // Example: "Photo.Final.JPG" gives "jpg"; a name with no dot is compared as a whole.
        val fileExtension = fileName.split(".").last().lowercase()

        if (!FragmentCreateAppeal.IMAGES.contains(fileExtension)) {
            throw IllegalArgumentException(getWrongFileTypeExcString())
        }

        return true
    }

    private fun hasPermittedSize(fileSizeBytes: Long): Boolean {
        // 10 MB
        val maxFileSize = 10485760L

        if (fileSizeBytes > maxFileSize) {
            throw IllegalArgumentException(context.getString(R.string.errorTooBigFile, "10"))
        }

        return true
    }

    private fun getWrongFileTypeExcString() =
        context.getString(
            R.string.wrongFileTypeExcString,
            getExtensionsListString(FragmentCreateAppeal.IMAGES)
        )

    private fun getExtensionsListString(extensions: List<String>) : String {
        val sb = StringBuilder()

        for (extension in extensions) {
            sb.append(".$extension ")
        }

        // Drops the trailing space left by the loop, so ["png", "jpg"] becomes ".png .jpg".
        return sb.removeRange(sb.lastIndex, sb.lastIndex + 1).toString()
    }
}
