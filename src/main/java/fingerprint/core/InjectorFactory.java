/*
 * Injection factory that builds an Injector from the scoped-provider map its provider supplies.
 */
package fingerprint.core;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

final class InjectorFactory implements Factory<Injector>
{

	private final Provider<Map<Class<?>, LazyDependency>> scopedProvidersProvider;

	private InjectorFactory(final Provider<Map<Class<?>, LazyDependency>> scopedProvidersProvider)
	{
		this.scopedProvidersProvider = scopedProvidersProvider;
	}

	static InjectorFactory create(final Provider<Map<Class<?>, LazyDependency>> scopedProvidersProvider)
	{
		return new InjectorFactory(
				scopedProvidersProvider
		);
	}

	@Override
	public Injector get()
	{
		// The map is fetched on every get, so each call yields a new Injector.
		return new Injector(
				scopedProvidersProvider.get()
		);
	}
}
