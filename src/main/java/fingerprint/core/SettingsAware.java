/*
 * Lets an object expose the fingerprint settings it works with.
 */
package fingerprint.core;

import zone.bi.mobile.fingerprint.api.settings.FingerprintSettings;

interface SettingsAware
{

	FingerprintSettings<?> getSettings();
}
