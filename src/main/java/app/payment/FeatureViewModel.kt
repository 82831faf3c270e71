package app.payment

/** The FeatureViewModel entry of the component's view-model map, built by PinControllerFactory: the base view model's analytics, session data and result channel, plus the card store. */
internal class FeatureViewModel(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    private val sPayStorage: CardsRepository,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
