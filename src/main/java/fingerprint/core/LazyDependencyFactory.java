/*
 * Injection factory that makes a LazyDependency from a context and a resolver, each taken from its
 * own provider.
 */
package fingerprint.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

final class LazyDependencyFactory implements Factory<LazyDependency>
{

	private final Provider<Context> contextProvider;
	private final Provider<DependencyResolver> resolverProvider;

	private LazyDependencyFactory(final Provider<Context> contextProvider,
	                              final Provider<DependencyResolver> resolverProvider)
	{
		this.contextProvider = contextProvider;
		this.resolverProvider = resolverProvider;
	}

	/**
	 * The constructor is private, so this is the only way to obtain the factory.
	 */
	static LazyDependencyFactory create(final Provider<Context> contextProvider,
	                                    final Provider<DependencyResolver> resolverProvider)
	{
		return new LazyDependencyFactory(
				contextProvider,
				resolverProvider
		);
	}

	@Override
	public LazyDependency get()
	{
		// Both providers are queried on every get, so each call returns a fresh object.
		return new LazyDependency<>(
				contextProvider.get(),
				resolverProvider.get()
		);
	}
}
