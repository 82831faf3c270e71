/*
 * A parameter filled in the background: its Task readies the value, which BaseParameter then reads
 * from the shared cache by type.
 */
package fingerprint.core;

import zone.bi.mobile.fingerprint.api.LazyInitializeParameterCallback;

interface AsyncParameter<T>
{

	ParameterCache getCache();

	Task computeAsync(LazyInitializeParameterCallback callback);

	// Work that makes the value ready; the factory runs it before collecting
	abstract class Task implements Runnable
	{
	}
}
