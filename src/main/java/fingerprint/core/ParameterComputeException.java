/*
 * Subtype of ParameterCollectException, so collect's catch also drops these values.
 */
package fingerprint.core;

class ParameterComputeException extends ParameterCollectException
{

	ParameterComputeException(final String message)
	{
		super(
				message
		);
	}
}
