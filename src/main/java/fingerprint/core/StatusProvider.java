/*
 * Supplies an integer status on demand, computed on each call.
 */
package fingerprint.core;

interface StatusProvider
{

	int getStatus();
}
