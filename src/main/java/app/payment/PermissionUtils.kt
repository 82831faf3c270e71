/*
 * Tells whether the context's app holds a permission; any result other than PERMISSION_GRANTED,
 * such as denied, gives false.
 */
package app.payment

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {
    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
