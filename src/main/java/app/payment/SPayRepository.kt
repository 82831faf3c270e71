package app.payment

/** The SPayRepository entry of the component's view-model map, built by SPayRepositoryFactory: the base view model's analytics, session data and result channel, plus the card store. */
internal class SPayRepository(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    private val sPayStorage: CardsRepository,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
