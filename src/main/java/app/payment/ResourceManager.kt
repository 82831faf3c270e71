/*
 * Resolves string resource ids through the held context, so callers need no Context of their own.
 */
package app.payment

import android.content.Context
import androidx.annotation.StringRes

/** Reads the SDK's resources. */
class ResourceManager(private val context: Context) {
    fun getString(@StringRes resId: Int): String = context.getString(resId)
}
