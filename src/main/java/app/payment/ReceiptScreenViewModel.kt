package app.payment

/** The receipt screen's view model: the session's pieces, the helper context, the SDK config and the feature switches. */
class ReceiptScreenViewModel(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    val clearSdkUtil: ClearSdkUtil,
    sPaySdkReducer: ResultCallback,
    val sPayStorage: CardsRepository,
    val helperContext: HelperContext,
    val sdkConfigStore: SdkConfigStore,
    val featuresHandler: ProcessParameterRegistry,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
