package app.payment

/** The OTP screen's view model: the session's data, the session cleaner, its result channel and the chosen card's store. */
class OtpScreenViewModel(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    val clearSdkUtil: ClearSdkUtil,
    sPaySdkReducer: ResultCallback,
    val sPayStorage: CardsRepository,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
