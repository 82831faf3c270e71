/*
 * Reports the device's accessibility state as a map. collect() lets the base class build an empty
 * map through compute(). It then reads the secure setting for whether accessibility is on and,
 * only when it is, the list of enabled services. The map gets an "enabled" flag, and a "packages"
 * entry when the service string is non-empty. A missing setting is turned into
 * ParameterUnavailableException.
 */
package fingerprint.core;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import zone.bi.mobile.fingerprint.api.FingerprintGeneralException;
import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;

class AccessibilityParameter extends BaseParameter<SerializableHashMap>
{

	private final Context context;

	AccessibilityParameter(final Context context)
	{
		super(
				ParameterType.AccessibilityServices
		);
		this.context = context;
	}

	/**
	 * Returns true only when the secure setting reads exactly 1; an absent setting throws
	 * SettingNotFoundException, which collect() reports as unavailable.
	 */
	private boolean isAccessibilityEnabled()
	        throws Settings.SettingNotFoundException
	{
		final ContentResolver resolver = context
				.getApplicationContext()
				.getContentResolver();

		return Settings.Secure
				.getInt(
						resolver,
						Settings.Secure.ACCESSIBILITY_ENABLED
				) == 1;
	}

	private String getEnabledServices()
	{
		final ContentResolver resolver = context
				.getApplicationContext()
				.getContentResolver();

		return Settings.Secure
				.getString(
						resolver,
						Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
				);
	}

	@Override
	protected SerializableHashMap compute()
	{
		return new SerializableHashMap();
	}

	@Override
	public SerializableHashMap collect()
			throws FingerprintGeneralException, ParameterCollectException
	{
		final SerializableHashMap map = super.collect();

		// A null result from the base class is returned unchanged, without reading any settings.
		if (map != null)
		{
			try
			{
				final boolean isEnabled = isAccessibilityEnabled();
				// Services are queried only when accessibility is on, so a disabled device yields
				// a map holding just enabled=false.
				final String packages = isEnabled
						? getEnabledServices()
						: null;

				map.put(
						"enabled",
						isEnabled
				);

				if (StringUtils.isNotEmpty(packages))
				{
					map.put(
							"packages",
							packages
					);
				}
			} catch (Settings.SettingNotFoundException e)
			{
				throw new ParameterUnavailableException(
						e.getMessage()
				);
			}
		}

		return map;
	}
}
