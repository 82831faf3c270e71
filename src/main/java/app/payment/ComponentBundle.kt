package app.payment

/** A view model holding the component's shared pieces: analytics, session data, session cleaner, result channel, card store. */
class ComponentBundle(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    val clearSdkUtil: ClearSdkUtil,
    sPaySdkReducer: ResultCallback,
    val sPayStorage: CardsRepository,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
