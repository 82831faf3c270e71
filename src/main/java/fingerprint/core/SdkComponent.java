/*
 * Wraps the AppComponent given at construction and returns it unchanged.
 */
package fingerprint.core;

final class SdkComponent
{

	private final AppComponent appComponent;

	SdkComponent(final AppComponent appComponent)
	{
		this.appComponent = appComponent;
	}

	AppComponent getAppComponent()
	{
		return appComponent;
	}
}
