package app.payment

import android.content.Context
import okhttp3.OkHttpClient
import spay.sdk.SPaySdkInitConfig

/**
 * The part of the SDK's object graph that is in the build, built once from its own modules by the
 * host's initialize: the session's data store, feature switches, analytics, the gateway repository
 * and the config store, which receives the init config.
 */
class PaymentSdkComponent(context: Context, initConfig: SPaySdkInitConfig, val resultCallback: ResultCallback) {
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
}
