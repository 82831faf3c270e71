/*
 * A ParameterCollectException subtype that carries only a message and adds no behavior.
 */
package fingerprint.core;

class ParameterUnavailableException extends ParameterCollectException
{

	ParameterUnavailableException(final String message)
	{
		super(
				message
		);
	}
}
