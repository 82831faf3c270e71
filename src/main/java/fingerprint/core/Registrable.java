/*
 * Objects that can be registered and later unregistered.
 */
package fingerprint.core;

interface Registrable
{

	void register();

	void unregister();
}
