package app.payment

/** The NotificationViewModel entry of the component's view-model map, built by NotificationControllerFactory: the base view model's analytics, session data and result channel, plus the SDK config. */
internal class NotificationViewModel(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    private val sdkConfigStore: SdkConfigStore,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
