package app.payment

/** The card info screen's view model: the session's data, its result channel and the chosen card's store. */
class CardInfoViewModel(
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    val sPayStorage: CardsRepository,
    metricFacade: MetricFacade,
) : BaseViewModel3(metricFacade, sPayDataContract, sPaySdkReducer)
