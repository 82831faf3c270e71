/*
 * Resolves dependencies in two ways: registered components are matched by instance type, and
 * scoped providers by exact token with a fallback kept under Object.
 */
package fingerprint.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Hands out the registered components by type and the scoped providers by token
final class Injector
{

	private final Map<Class<?>, LazyDependency> scopedProviders;
	private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

	Injector(final Map<Class<?>, LazyDependency> scopedProviders)
	{
		this.scopedProviders = scopedProviders;
	}

	void registerComponents(final Map<? extends Class<?>, ?> components)
	{
		// A component put under a key that is already present replaces the earlier one.
		this.components.putAll(components);
	}

	// The registered component that is a token, or null
	<T> T getInstance(final Class<T> token)
	{
		// Linear scan. When several components fit the token, which one is returned depends on the
		// map's iteration order.
		for (final Object component : components.values())
		{
			if (token.isInstance(component))
			{
				return token.cast(component);
			}
		}
		return null;
	}

	<T> T getService(final Class<T> token)
	{
		final T service = getInstance(token);

		if (service == null)
		{
			// Unlike getInstance, a missing service here is an error rather than a null.
			throw new IllegalStateException("No service " + token.getName());
		}
		return service;
	}

	// The provider kept for token, else the default one kept under Object
	@SuppressWarnings("unchecked")
	<T> LazyDependency<T> getScopedProvider(final Class<T> token)
	{
		final LazyDependency provider = scopedProviders.get(token);

		// Returns null when neither the token nor Object has a provider.
		return provider != null ? provider : scopedProviders.get(Object.class);
	}
}
