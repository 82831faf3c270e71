package app.payment

/** The payment service's view model: analytics, the session's data and its service, and the result channel. */
class PaymentService(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    val sessionService: SessionService,
    sPaySdkReducer: ResultCallback,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
