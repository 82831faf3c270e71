/*
 * Pairs each permission the code needs with its Android manifest name; only phone state is listed.
 */
package fingerprint.core;

import android.Manifest;

enum AppPermission
{

	READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE);

	private final String permissionName;

	AppPermission(final String permissionName)
	{
		this.permissionName = permissionName;
	}

	String getPermissionName()
	{
		return permissionName;
	}
}
