/*
 * Callback told the class of each feature as it gets registered.
 */
package fingerprint.core;

interface FeatureListener
{

	void onFeatureRegistered(Class<?> feature);
}
