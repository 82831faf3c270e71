/*
 * Process-wide registry of Feature instances keyed by their concrete class, whose listeners are
 * told of each registration. getInstance creates the singleton lazily with double-checked locking
 * on a volatile field. register stores the feature and then notifies a copy of the listener set.
 */
package fingerprint.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import zone.bi.mobile.sdk.core.di.meta.Feature;

public final class FeatureRegistry {

	//<editor-fold desc=":: FIELDS">

	private static volatile FeatureRegistry instance;

	private final Map<Class<?>, Feature> features
			= Collections.synchronizedMap(new LinkedHashMap<>());

	private final Set<FeatureListener> listeners
			= Collections.synchronizedSet(new LinkedHashSet<>());

	//</editor-fold>

	//<editor-fold desc=":: METHOD">

	private FeatureRegistry()
	{
	}

	public static FeatureRegistry getInstance()
	{
		// Reading the volatile field once into a local keeps the fast path to a single volatile
		// read.
		FeatureRegistry sync = instance;

		if (sync == null)
		{
			synchronized (FeatureRegistry.class)
			{
				sync = instance;
				if (sync == null)
				{
					instance = sync = new FeatureRegistry();
				}
			}
		}

		return sync;
	}

	public void register(final Feature feature)
	{
		final Class key = feature.getClass();

		// A second feature of the same class replaces the first, and listeners are notified again.
		features.put(
				feature.getClass(),
				feature
		);
		notifyListeners(
				listener ->
						listener.onFeatureRegistered(
								key
						)
		);
	}

	private void notifyListeners(final FeatureNotifier notifier)
	{
		// Iterating a copy lets a listener add or remove listeners during the loop without
		// disturbing it.
		final Set<FeatureListener> snapshot = new LinkedHashSet<>(
				listeners
		);

		for (final FeatureListener listener : snapshot)
		{
			notifier.accept(
					listener
			);
		}
	}

	//</editor-fold>

	//<editor-fold desc=":: NESTED CLASS">

	private interface FeatureNotifier
	{

		void accept(final FeatureListener listener);
	}

	//</editor-fold>
}
