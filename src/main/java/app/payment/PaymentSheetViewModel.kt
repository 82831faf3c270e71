package app.payment

/** The payment sheet's view model: the session's pieces, the feature switches and the gateway with the session's data. */
class PaymentSheetViewModel(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    val sPayStorage: CardsRepository,
    sPaySdkReducer: ResultCallback,
    val featuresHandler: ProcessParameterRegistry,
    val networkBundle: NetworkDataStoreBundle,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
