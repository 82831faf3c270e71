package app.payment

/** The OtpViewModel entry of the component's view-model map, built by OtpControllerFactory: the base view model's analytics, session data and result channel, plus the card store. */
internal class OtpViewModel(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    private val sPayStorage: CardsRepository,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
