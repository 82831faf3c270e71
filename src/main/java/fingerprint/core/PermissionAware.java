/*
 * Lets a type report the permission names it depends on.
 */
package fingerprint.core;

import java.util.Set;

interface PermissionAware
{

	Set<String> getPermissions();
}
