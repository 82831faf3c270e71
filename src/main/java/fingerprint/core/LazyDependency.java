/*
 * Pairs a context with a resolver; the class itself never reads either field.
 */
package fingerprint.core;

import android.content.Context;

// A dependency of the SDK's scope, with the context and resolver it is made from
final class LazyDependency<T>
{

	private final Context context;
	private final DependencyResolver resolver;

	LazyDependency(final Context context, final DependencyResolver resolver)
	{
		this.context = context;
		this.resolver = resolver;
	}
}
