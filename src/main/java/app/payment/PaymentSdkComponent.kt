/*
 * Builds the SDK's object graph once and keeps its shared instances as properties, in declaration
 * order. The Dagger graph comes first, then the stores taken from its parent module, then the
 * view-model map, whose providers close over those same instances. View models are reached through
 * the three ViewModelFactory2 providers, which look classes up in that map.
 */
package app.payment

import android.content.Context
import androidx.lifecycle.ViewModel
import javax.inject.Provider
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import spay.sdk.SPaySdkInitConfig
import spay.sdk.SdkPaymentHandler

/**
 * The SDK's component, built once by the host's initialize: the SDK's Dagger graph from its own
 * modules, whose shared parts (the session's data store, feature switches, analytics, the card
 * store, the gateway repository, the config store, which receives the init config, and the
 * session's auth state) are this component's; the gateway client is built by the SDK's network
 * factories (logging interceptor, TLS setup); and the view-model factory its fragments inject.
 */
internal class PaymentSdkComponent(context: Context, initConfig: SPaySdkInitConfig, val resultCallback: ResultCallback) :
    SdkComponentImpl, SdkComponent {
    /**
     * The client gets a pass-through interceptor that proceeds with the unchanged request, and a
     * logging interceptor cast to HttpLoggingInterceptor. Its SSL lambda reads graph, so that
     * lambda works only if it is called after this property is assigned.
     */
    val graph: BnplSubcomponentImpl = BnplSubcomponentImpl(DaggerModule(context, OkHttpClientBuilderFactory(NetworkModule(),
        { Interceptor { it.proceed(it.request()) } }, { HttpLoggingInterceptorFactory(InterceptorModule()).get() as HttpLoggingInterceptor },
        { sslConfig() })), PaymentAppModule(),
        AppModule(resultCallback), IdentityModule(), ViewModule(), BaseModule(), NetworkModule(), SdkModule(), StorageModule())
    private fun sslConfig(): SslConfig = graph.sslConfigProvider.get()
    /**
     * Kotlin initializes properties from top to bottom, so everything below can use parent and
     * graph.
     */
    private val parent = graph.daggerModule
    val dataStore = parent.dataStoreProvider.get()
    /**
     * putAll registers the four handlers by tag and replaces any handler already stored under the
     * same tag.
     */
    val featuresHandler = parent.processParameterRegistryProvider.get().apply {
        handlers.putAll(mapOf(FeatureTag.BNPL to BnplFeatureHandlerImpl(), FeatureTag.CARD_HELPER_BNPL to HelperBnplFeatureHandlerImpl(),
            FeatureTag.CARD_HELPER_CREDIT to HelperCreditCardFeatureHandlerImpl(), FeatureTag.COMPOUND_WALLET to CompoundWalletFeatureImpl()))
    }
    val metricFacade = parent.metricFacadeFactory.get()
    val cardsRepository: CardsRepository = graph.cardsRepositoryProvider.get()
    /**
     * The cast throws ClassCastException if that provider yields anything but a WrappedPaymentApi,
     * which makes construction of the component fail.
     */
    val paymentApi = graph.cardLogoFactory.get() as WrappedPaymentApi
    val configRepository: ConfigRepository = parent.interactorConfigFactory.get()
    /**
     * The init config is set before any view model exists, so every provider below sees it.
     */
    val sdkConfigStore: SdkConfigStore = parent.sdkConfigStoreProvider.get().apply { setInitConfig(initConfig) }

    /**
     * Creates a new SessionViewModel on each call, over the component's single instances.
     */
    fun sessionViewModel() =
        SessionViewModel(paymentApi, configRepository, resultCallback, dataStore, featuresHandler, sdkConfigStore)

    val authState: BnplFeatureState = parent.bnplFeatureStateProvider.get()
    /**
     * Declared after authState and metricFacade, because it reads both during construction.
     */
    val biometricAuthController = BiometricAuthController(metricFacade, authState)
    private val clearSdkUtil = ClearSdkUtil(dataStore, cardsRepository)
    /**
     * Most providers receive lambdas that return this component's single instances, so the view
     * models share the data store, card store and result channel. Some lambdas build new objects
     * on each get: a CardListViewModel request creates a new OutcomeStateFlowUseCase and
     * CardsByPurchaseUseCase but reuses dataStore. mapValues casts each result to ViewModel when
     * get() is called.
     */
    private val viewModels: Map<Class<out ViewModel>, Provider<ViewModel>> = mapOf(
        FraudReviewViewModel::class.java to NetworkRepositoryFactory(
            { metricFacade }, { dataStore }, { clearSdkUtil }, { resultCallback }, { cardsRepository }),
        FraudDenyViewModel::class.java to Provider { FraudDenyViewModel(metricFacade, dataStore, resultCallback, cardsRepository) },
        NoInternetViewModel::class.java to Provider { NoInternetViewModel(metricFacade, dataStore, resultCallback, cardsRepository) },
        SPayViewModel::class.java to StatusScreenFactory(
            { metricFacade }, { dataStore }, { resultCallback }, { sdkConfigStore }, { cardsRepository }),
        UserProfileViewModel::class.java to ViewModelFactory({ metricFacade }, { dataStore }, { resultCallback },
            { cardsRepository }, { authState }, { FlowRunner(paymentApi) }, { ReporterApiImpl() }),
        SdkPaymentHandler::class.java to graph.sdkComponentHelper,
        CardListViewModel::class.java to HandlerFactory({ OutcomeStateFlowUseCase(paymentApi, dataStore, resultCallback) }, { CardsByPurchaseUseCase(paymentApi, NetworkStateHolder(context)) }, { resultCallback }, { dataStore }, { PaymentAuthInteractor(paymentApi) }, { featuresHandler }, { CardListBuilder(cardsRepository, featuresHandler) }, { cardsRepository }),
        ScenarioViewModel::class.java to RepositoryFactory2({ metricFacade }, { dataStore }, { resultCallback }, { cardsRepository }, { UiBundle(paymentApi, resultCallback) }, { PaymentDataStore(paymentApi, resultCallback) }, { ScenarioStore() }),
        OrderScreenViewModel::class.java to Provider { OrderScreenViewModel(dataStore, resultCallback, cardsRepository, metricFacade) },
        PaymentViewModel::class.java to Provider { PaymentViewModel(metricFacade, dataStore, cardsRepository, resultCallback, featuresHandler) },
    ).mapValues { (_, provider) -> Provider { provider.get() as ViewModel } }

    /**
     * Each get() builds a new ViewModelFactory2 over the same map; only the type argument differs
     * between the three providers.
     */
    override val pinViewModel = Provider { ViewModelFactory2<FraudReviewViewModel>(viewModels) }
    override val fraudDenyViewModelFactoryProvider = Provider { ViewModelFactory2<FraudDenyViewModel>(viewModels) }
    override val cardSelectionViewModel = Provider { ViewModelFactory2<NoInternetViewModel>(viewModels) }
}
