/*
 * Built once with the host context and an OkHttp builder provider. The constructor wires every
 * provider eagerly and in dependency order: first the context, then the data store and registry
 * that analytics and feature state need, then the config chain. Scoped providers cache their first
 * value, so all consumers share one data store, registry, analytics facade, feature state and
 * config store.
 */
package app.payment;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The providers the BNPL subcomponent takes from its parent: the host's context, the session's data
 * store, feature switches, analytics, auth state and SDK config, the gateway client's builder, the
 * SDK-config and error-mapping factories, the Sber ID sign-in and the reporter.
 * The scoped ones (DoubleCheck) are shared by every consumer of this module.
 */
public final class DaggerModule {
    public final Provider<Context> contextFactory;
    public final Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;
    public final Provider<SpayDataStore> dataStoreProvider;
    public final Provider<ProcessParameterRegistry> processParameterRegistryProvider;
    public final MetricFacadeProvider metricFacadeFactory;
    public final Provider<BnplFeatureState> bnplFeatureStateProvider;
    public final CommonRepositoryFactory interactorConfigFactory;
    public final Provider<SdkConfigStore> sdkConfigStoreProvider;
    public final ObjectFactory logoConfigFactory;
    public final SberIdLoginManagerFactory accountSourceFactory;
    public final Provider<ReporterApi> tokenStorageProvider;

    public DaggerModule(Context context, Provider<OkHttpClient.Builder> okHttpClientBuilderProvider) {
        // InstanceFactory always returns this same context object.
        this.contextFactory = InstanceFactory.create(context);
        this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
        // The method reference builds a new SpayDataStoreImpl on each call, and DoubleCheck keeps
        // only the first one.
        this.dataStoreProvider = DoubleCheck.provider((Provider<SpayDataStore>) SpayDataStoreImpl::new);
        this.processParameterRegistryProvider = DoubleCheck.provider(new PaymentModuleFactory(new ContextModule()));
        // ::get adapts the scoped provider to the MetricFacadeProvider type while keeping its
        // single cached facade.
        this.metricFacadeFactory = DoubleCheck.provider(new MetricFacade_Factory(new MetricModule(), contextFactory, processParameterRegistryProvider, dataStoreProvider, new ContextFactory(contextFactory)))::get;
        this.bnplFeatureStateProvider = DoubleCheck.provider(new ContextFeatureFactory(new ContextModule(), contextFactory, processParameterRegistryProvider));
        // Not scoped: each get returns a new config repository, and each one resolves its own
        // client on first use.
        this.interactorConfigFactory = new CommonRepositoryFactory(new OkHttpClientFactory(new NetworkModule(), okHttpClientBuilderProvider));
        // The store's repository and preferences are built by these lambdas only when DoubleCheck
        // first resolves the store. At that point the repository pulls a config repository from
        // interactorConfigFactory.
        this.sdkConfigStoreProvider = DoubleCheck.provider(new SdkConfigFactory(new SdkModule(),
                () -> new SdkConfigRepositoryImpl(new ResourceManager(context), interactorConfigFactory.get()),
                () -> new PreferencesStore(context.getSharedPreferences("spay_sdk", Context.MODE_PRIVATE))));
        this.logoConfigFactory = ObjectFactory.Holder.INSTANCE;
        this.accountSourceFactory = new SberIdLoginManagerFactory(new SberIdModule());
        // Unscoped: each get builds a new ReporterApiImpl.
        this.tokenStorageProvider = ReporterApiImpl::new;
    }
}
