/*
 * Subtype of ParameterCollectException; any handler for that type also catches this one.
 */
package fingerprint.core;

class ParameterNotReadyException extends ParameterCollectException
{

	ParameterNotReadyException(final String message)
	{
		super(
				message
		);
	}
}
