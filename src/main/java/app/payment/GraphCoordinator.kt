package app.payment

/** The view model of the SDK's screen graph: the session's pieces, the feature switches and the auth state. */
class GraphCoordinator(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    val clearSdkUtil: ClearSdkUtil,
    sPaySdkReducer: ResultCallback,
    val sPayStorage: CardsRepository,
    val featuresHandler: ProcessParameterRegistry,
    val featureState: BnplFeatureState,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
