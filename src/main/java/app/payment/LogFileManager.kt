/*
 * Gives access to "spay_sdk.log" in the app's private files directory.
 */
package app.payment

import android.content.Context
import java.io.File

/** The SDK's log file in the app's files directory. */
class LogFileManager(context: Context) {
    private val file = File(context.filesDir, "spay_sdk.log")

    /** The file's text; null while there is no log file. */
    fun readLogs(): String? = file.takeIf { it.exists() }?.readText()
}
