package app.payment

/** The card picker screen's view model: the session's data, its result channel and the chosen card's store. */
class CardPickerViewModel(
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    val sPayStorage: CardsRepository,
    metricFacade: MetricFacade,
) : BaseViewModel3(metricFacade, sPayDataContract, sPaySdkReducer)
