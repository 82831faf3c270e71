/*
 * Gives access to the app's context, resolver and injector; the Builder takes the app wrapper,
 * then build2.
 */
package fingerprint.core;

import android.content.Context;

interface AppComponent
{

	Context getContext();

	DependencyResolver getConfig();

	Injector getInjector();

	interface Builder
	{

		Builder setApplication(AppContextWrapper app);

		AppComponent build2();
	}
}
