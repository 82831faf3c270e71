package app.payment

/** The session's view model: its data, the session cleaner, the result channel, the card store and the session id store. */
class SessionManager(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    val clearSdkUtil: ClearSdkUtil,
    sPaySdkReducer: ResultCallback,
    val sPayStorage: CardsRepository,
    val sessionStore: SessionStore,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
