/*
 * Looks up services and scoped lazy providers by their class token.
 */
package fingerprint.core;

interface DependencyResolver
{

	<T> T getService(Class<T> token);

	<T> LazyDependency<T> getScopedProvider(Class<T> token);
}
