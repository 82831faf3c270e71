/*
 * Entry point that keeps an application-level Context and hands out a new
 * FingerprintSdkFactoryImpl on each getFingerprintSdkFactory call.
 */
package fingerprint.core;

import android.app.Application;
import android.content.Context;

import zone.bi.mobile.fingerprint.api.FingerprintApi;
import zone.bi.mobile.fingerprint.api.FingerprintSdkFactory;

public final class FingerprintApiImpl implements FingerprintApi
{

	private final Context appContext;

	public FingerprintApiImpl(Context context)
	{
		// An Application is kept as is; any other Context is swapped for its application context,
		// so a short-lived context such as an Activity is not retained.
		if (context instanceof Application)
		{
			appContext = context;
		} else
		{
			appContext = context.getApplicationContext();
		}
	}

	@Override
	public FingerprintSdkFactory getFingerprintSdkFactory()
	{
		return new FingerprintSdkFactoryImpl(
				appContext
		);
	}
}
