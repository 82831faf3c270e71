/*
 * Tells whether the app holds a permission; any result other than PERMISSION_GRANTED counts as not
 * granted.
 */
package fingerprint.core;

import android.content.Context;
import android.content.pm.PackageManager;

final class PermissionChecker
{

	static boolean isGranted(final Context context, final String permission)
	{
		return context.checkSelfPermission(
				permission
		) == PackageManager.PERMISSION_GRANTED;
	}
}
