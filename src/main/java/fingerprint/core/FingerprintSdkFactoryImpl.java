/*
 * Turns the parameter types listed in a settings object into a map of collected values keyed by
 * type name. collect and getParameter hold the same lock, so a parameter is created and registered
 * only under that lock. parameters and the shared ParameterCache last as long as this object.
 * Async parameters have their work run inline before being read, and any
 * FingerprintGeneralException drops that type from the result.
 */
package fingerprint.core;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

import zone.bi.mobile.fingerprint.api.FingerprintGeneralException;
import zone.bi.mobile.fingerprint.api.FingerprintSdkFactory;
import zone.bi.mobile.fingerprint.api.LazyInitializeParameterCallback;
import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;
import zone.bi.mobile.fingerprint.api.settings.FingerprintSettings;
import zone.bi.mobile.sdk.core.di.meta.Feature;

// Makes each parameter once, on its first collection, and keeps it; it is the SDK instance whose
// status source is the phone-call direction
final class FingerprintSdkFactoryImpl implements FingerprintSdkFactory, SdkInstance, Feature
{

	private final Context context;
	private final ParameterCache cache = new ParameterCache();
	private final Map<ParameterType, BaseParameter<?>> parameters = new EnumMap<>(ParameterType.class);
	/**
	 * Volatile, so isReady can read it without taking the lock.
	 */
	private volatile boolean ready;

	FingerprintSdkFactoryImpl(final Context context)
	{
		this.context = new AppContextWrapper(context);
		SdkInstanceHolder.set(this);
		FeatureRegistry.getInstance().register(this);
	}

	@Override
	public synchronized SerializableHashMap collect(final FingerprintSettings<?> settings,
	                                                final LazyInitializeParameterCallback callback)
	{
		final SerializableHashMap values = new SerializableHashMap();

		for (final ParameterType type : settings.getParameterTypes())
		{
			final BaseParameter<?> parameter = getParameter(type, settings);

			// The returned runnable runs on the calling thread, so its work is done before the
			// value is read below.
			if (parameter instanceof AsyncParameter)
			{
				((AsyncParameter<?>) parameter).computeAsync(callback).run();
			}
			try
			{
				final Object value = parameter.collect();

				// A null value leaves the key out, just as a failed parameter does.
				if (value != null)
				{
					values.put(type.name(), value);
				}
			} catch (FingerprintGeneralException e)
			{
				// not collected: left out
			}
		}
		// Set even when every parameter failed or the settings listed no types.
		ready = true;

		return values;
	}

	/**
	 * Settings matter only when a type is first built. Example: if AgentAppInfo is built with
	 * settings A, a later collect with settings B reuses that same parameter unchanged.
	 */
	private synchronized BaseParameter<?> getParameter(final ParameterType type, final FingerprintSettings<?> settings)
	{
		BaseParameter<?> parameter = parameters.get(type);

		if (parameter == null)
		{
			parameter = createParameter(type, settings);
			// register runs once per type, because the built parameter is stored before the lock
			// is released.
			if (parameter instanceof Registrable)
			{
				((Registrable) parameter).register();
			}
			parameters.put(type, parameter);
		}
		return parameter;
	}

	private BaseParameter<?> createParameter(final ParameterType type, final FingerprintSettings<?> settings)
	{
		switch (type)
		{
			case AccessibilityServices:
				return new AccessibilityParameter(context);
			case AgentAppInfo:
				return new AppInfoParameter(context, settings);
			case AppSetIdScopeApp:
			case AppSetIdScopeDeveloper:
				return new AppSetIdParameter(type, context, cache)
				{
				};
			case ApplicationMD5:
				return new ApplicationMd5Parameter(context, cache, settings);
			case Debugger:
				return new DebuggerParameter(context);
			// Every type not named above, PhoneCallDirection included, becomes a
			// PhoneCallParameter.
			default:
				return new PhoneCallParameter(context);
		}
	}

	@Override
	public boolean isReady()
	{
		return ready;
	}

	@Override
	public StatusProvider getStatusSource()
	{
		// Each getStatus call goes through getParameter, so it can build and register the
		// phone-call parameter before any collect. Null settings work because that branch uses
		// only the context.
		return () -> ((PhoneCallParameter) getParameter(ParameterType.PhoneCallDirection, null)).compute();
	}
}
