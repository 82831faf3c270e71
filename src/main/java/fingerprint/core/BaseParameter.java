/*
 * The base of every parameter: subclasses supply compute, and collect simply calls it, letting its
 * exceptions through. Values go into the AsyncParameter cache under the parameter's type, so
 * storeValue and cacheValue write the same key that getCachedValue reads.
 */
package fingerprint.core;

import java.util.concurrent.Callable;

import zone.bi.mobile.fingerprint.api.FingerprintGeneralException;
import zone.bi.mobile.fingerprint.api.ParameterType;

abstract class BaseParameter<T>
{

	private final ParameterType type;

	BaseParameter(final ParameterType type)
	{
		this.type = type;
	}

	public ParameterType getType()
	{
		return type;
	}

	protected abstract T compute()
			throws ParameterUnavailableException, ParameterNotReadyException, ParameterComputeException;

	public T collect()
			throws FingerprintGeneralException, ParameterCollectException
	{
		return compute();
	}

	// Null when the block throws
	protected <R> R runSafely(final Callable<R> block)
	{
		try
		{
			// Null both when the block throws and when it returns null, so callers cannot tell the
			// two apart.
			return block.call();
		} catch (Exception e)
		{
			return null;
		}
	}

	// Only asynchronous parameters have a cache; the others never hold a value
	@SuppressWarnings("unchecked")
	protected T getCachedValue()
	{
		return this instanceof AsyncParameter
				? (T) ((AsyncParameter<?>) this).getCache().get(type)
				: null;
	}

	protected void storeValue(final T value)
	{
		if (this instanceof AsyncParameter)
		{
			((AsyncParameter<?>) this).getCache().put(type, value);
		}
	}

	protected void cacheValue(final T value)
	{
		storeValue(value);
	}
}
