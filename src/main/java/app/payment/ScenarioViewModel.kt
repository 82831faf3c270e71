package app.payment

/** The pay scenario's view model: the session's pieces, the gateway and the scenario's step state. */
class ScenarioViewModel(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    val sPayStorage: CardsRepository,
    val uiBundle: UiBundle,
    val paymentDataStore: PaymentDataStore,
    val scenarioStore: ScenarioStore,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
