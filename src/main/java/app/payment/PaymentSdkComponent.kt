package app.payment

import android.content.Context
import androidx.lifecycle.ViewModel
import javax.inject.Provider
import okhttp3.OkHttpClient
import spay.sdk.SPaySdkInitConfig
import spay.sdk.SdkPaymentHandler

/**
 * The part of the SDK's object graph that is in the build, built once from its own modules by the
 * host's initialize: the session's data store, feature switches, analytics, the gateway repository,
 * the config store, which receives the init config, and the session's auth state; and the
 * view-model factory its fragments inject.
 */
internal class PaymentSdkComponent(context: Context, initConfig: SPaySdkInitConfig, val resultCallback: ResultCallback) :
    SdkComponentImpl, SdkComponent {
    private val client by lazy { OkHttpClient() }
    val dataStore = SpayDataStoreImpl()
    val featuresHandler = ProcessParameterRegistry()
    val metricFacade = MetricFacade(context, featuresHandler, dataStore, null)
    val cardsRepository: CardsRepository = SPayStorage()
    val paymentApi: WrappedPaymentApi = SPayRepositoryImpl(
        PaymentApiServiceImpl(LazyNetworkModule { client }), dataStore, featuresHandler, metricFacade,
        NetworkErrorHandlerImpl(), NetworkErrorHandlerImpl(), SPayErrorMapper(),
    )
    val configRepository: ConfigRepository = ConfigRepositoryImpl(client, NetworkErrorHandlerImpl())
    val sdkConfigStore: SdkConfigStore = SdkModule().sdkConfig(
        SdkConfigRepositoryImpl(ResourceManager(context), configRepository),
        PreferencesStore(context.getSharedPreferences("spay_sdk", Context.MODE_PRIVATE)),
    ).apply { setInitConfig(initConfig) }

    fun sessionViewModel() =
        SessionViewModel(paymentApi, configRepository, resultCallback, dataStore, featuresHandler, sdkConfigStore)

    val authState: BnplFeatureState = ContextFeatureFactory(ContextModule(), { context }, { featuresHandler }).get()
    private val clearSdkUtil = ClearSdkUtil(dataStore, cardsRepository)
    private val viewModels: Map<Class<out ViewModel>, Provider<ViewModel>> = mapOf(
        FraudReviewViewModel::class.java to NetworkRepositoryFactory(
            { metricFacade }, { dataStore }, { clearSdkUtil }, { resultCallback }, { cardsRepository }),
        FraudDenyViewModel::class.java to Provider { FraudDenyViewModel(metricFacade, dataStore, resultCallback, cardsRepository) },
        NoInternetViewModel::class.java to Provider { NoInternetViewModel(metricFacade, dataStore, resultCallback, cardsRepository) },
        SPayViewModel::class.java to StatusScreenFactory(
            { metricFacade }, { dataStore }, { resultCallback }, { sdkConfigStore }, { cardsRepository }),
        UserProfileViewModel::class.java to ViewModelFactory({ metricFacade }, { dataStore }, { resultCallback },
            { cardsRepository }, { authState }, { FlowRunner(paymentApi) }, { ReporterApiImpl() }),
        SdkPaymentHandler::class.java to Provider { SdkPaymentHandler(dataStore, resultCallback) },
        CardListViewModel::class.java to HandlerFactory({ OutcomeStateFlowUseCase(paymentApi, dataStore, resultCallback) }, { CardsByPurchaseUseCase(paymentApi, NetworkStateHolder(context)) }, { resultCallback }, { dataStore }, { PaymentAuthInteractor(paymentApi) }, { featuresHandler }, { CardListBuilder(cardsRepository, featuresHandler) }, { cardsRepository }),
        ScenarioViewModel::class.java to RepositoryFactory2({ metricFacade }, { dataStore }, { resultCallback }, { cardsRepository }, { UiBundle(paymentApi, resultCallback) }, { PaymentDataStore(paymentApi, resultCallback) }, { ScenarioStore() }),
        OrderScreenViewModel::class.java to Provider { OrderScreenViewModel(dataStore, resultCallback, cardsRepository, metricFacade) },
        PaymentViewModel::class.java to Provider { PaymentViewModel(metricFacade, dataStore, cardsRepository, resultCallback, featuresHandler) },
    ).mapValues { (_, provider) -> Provider { provider.get() as ViewModel } }

    override val pinViewModel = Provider { ViewModelFactory2<FraudReviewViewModel>(viewModels) }
    override val fraudDenyViewModelFactoryProvider = Provider { ViewModelFactory2<FraudDenyViewModel>(viewModels) }
    override val cardSelectionViewModel = Provider { ViewModelFactory2<NoInternetViewModel>(viewModels) }
}
