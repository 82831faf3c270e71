/*
 * Hand-wired component that builds the app-level object graph from one AppContextWrapper. The
 * wrapper serves as both the Context and the DependencyResolver. A LazyDependency is built from
 * those two and placed in a one-entry map under Object.class, and that map feeds the Injector.
 * Each provider except the instance one is wrapped in DoubleCheck, so its value is created once
 * and shared. Instances are made only through the nested builder, which requires an application
 * before build2().
 */
package fingerprint.core;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class ComponentImpl
        implements AppComponent
{

    private Provider<AppContextWrapper> appProvider;
    private Provider<Context> contextProvider;
    private Provider<DependencyResolver> configProvider;
    private Provider<LazyDependency> holderProvider;
    private Provider<Injector> injectorProvider;
    private Provider<Map<Class<?>, LazyDependency>> scopedProvidersProvider;

    private ComponentImpl(final AppContextWrapper app)
    {
        initialize(app);
    }

    public static AppComponent.Builder builder()
    {
        return new ComponentBuilder();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void initialize(final AppContextWrapper app)
    {
        // InstanceFactory hands back the given wrapper. The two DoubleCheck providers below cast
        // it to Context and to DependencyResolver, which AppContextWrapper extends and implements.
        this.appProvider = InstanceFactory.create(
                app
        );
        this.contextProvider = DoubleCheck.provider(
                (Provider) appProvider
        );
        this.configProvider = DoubleCheck.provider(
                (Provider) appProvider
        );
        this.holderProvider = DoubleCheck.provider(
                LazyDependencyFactory.create(
                        contextProvider,
                        configProvider
                )
        );
        // The map is sized for one entry; Object.class is its only key and maps to the shared
        // holder.
        this.scopedProvidersProvider = MapFactory
                .<Class<?>, LazyDependency>builder(
                        1
                )
                .put(
                        Object.class,
                        (Provider) holderProvider
                )
                .build();
        // Providers are created in dependency order, each using fields assigned above it.
        // Reordering these statements would hand null providers to the factories.
        this.injectorProvider = DoubleCheck.provider(
                InjectorFactory.create(
                        (Provider) scopedProvidersProvider
                )
        );
    }

    @Override
    public Context getContext()
    {
        return contextProvider.get();
    }

    @Override
    public DependencyResolver getConfig()
    {
        return configProvider.get();
    }

    @Override
    public Injector getInjector()
    {
        return injectorProvider.get();
    }

    private static final class ComponentBuilder implements AppComponent.Builder
    {

        private AppContextWrapper app;

        @Override
        public ComponentBuilder setApplication(final AppContextWrapper app)
        {
            // A null application is rejected here by Preconditions.checkNotNull.
            this.app = Preconditions.checkNotNull(
                    app
            );
            return this;
        }

        @Override
        public AppComponent build2()
        {
            // Fails when setApplication was never called, naming AppContextWrapper in the error.
            Preconditions.checkBuilderRequirement(
                    app,
                    AppContextWrapper.class
            );
            return new ComponentImpl(
                    app
            );
        }
    }
}
