package app.payment

/** A screen's view model: the session's pieces, the feature switches, the auth state and the gateway with the session's data. */
class ScreenViewModel(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    val sPayStorage: CardsRepository,
    sPaySdkReducer: ResultCallback,
    val featuresHandler: ProcessParameterRegistry,
    val featureState: BnplFeatureState,
    val networkBundle: NetworkDataStoreBundle,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
