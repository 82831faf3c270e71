/*
 * Reports whether collection has run and supplies a status source on request.
 */
package fingerprint.core;

interface SdkInstance
{

	boolean isReady();

	StatusProvider getStatusSource();
}
