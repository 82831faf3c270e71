package app.payment

/** The profile screen's view model: the session's pieces, the helper context, the feature switches, the card store and the SDK config. */
class ProfileScreenViewModel(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    val helperContext: HelperContext,
    val featuresHandler: ProcessParameterRegistry,
    val sPayStorage: CardsRepository,
    val sdkConfigStore: SdkConfigStore,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
