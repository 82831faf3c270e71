/*
 * Base failure for collecting a parameter; it is a FingerprintGeneralException subtype.
 */
package fingerprint.core;

import zone.bi.mobile.fingerprint.api.FingerprintGeneralException;

class ParameterCollectException extends FingerprintGeneralException
{

	ParameterCollectException(final String message)
	{
		super(
				message
		);
	}
}
