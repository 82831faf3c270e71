/*
 * Wraps an Android Context and acts as the entry point for dependency lookup. On construction it
 * builds the app component through ComponentImpl, wraps it in an SdkComponent, and registers that
 * component with the injector under SdkScope. getInstance, getService and getScopedProvider all
 * delegate to that injector.
 */
package fingerprint.core;

import android.content.Context;
import android.content.ContextWrapper;

import dagger.internal.DoubleCheck;

import java.util.Collections;

public class AppContextWrapper
        extends ContextWrapper
        implements DependencyResolver
{

	/**
	 * DoubleCheck makes createComponent run at most once. Field initializers run in textual order,
	 * so this field must stay above component, whose initializer calls get().
	 */
	private final DoubleCheck<SdkComponent> componentProvider = (DoubleCheck) DoubleCheck
			.provider(this::createComponent);
	/**
	 * Built during construction, right after super(base), so the wrapper passes itself as the
	 * application while it is still being initialized.
	 */
	private final Injector component = createInjector();

	public AppContextWrapper(final Context base)
	{
		super(base);
	}

	private SdkComponent createComponent()
	{
		final AppComponent appComponent = ComponentImpl
				.builder()
				.setApplication(this)
				.build2();
		final SdkComponent sdkComponent = new SdkComponent(appComponent);

		return sdkComponent;
	}

	private Injector createInjector()
	{
		final SdkComponent component = componentProvider.get();
		final Injector injector = component
				.getAppComponent()
				.getInjector();
		injector
				.registerComponents(
						Collections.singletonMap(SdkScope.class, component)
				);
		return injector;
	}

	public <T> T getInstance(final Class<T> token)
	{
		return component
				.getInstance(
						token
				);
	}

	@Override
	public <T> T getService(final Class<T> token)
	{
		return component
				.getService(
						token
				);
	}

	@Override
	public <T> LazyDependency<T> getScopedProvider(final Class<T> token)
	{
		return component
				.getScopedProvider(
						token
				);
	}
}
