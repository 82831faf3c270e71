package app.payment

/** The view model of the payment flow: the session's pieces, the feature switches, the helper context, the SDK config and the card list builder. */
class PaymentFlow(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    val featuresHandler: ProcessParameterRegistry,
    val sPayStorage: CardsRepository,
    sPaySdkReducer: ResultCallback,
    val featureState: BnplFeatureState,
    val helperContext: HelperContext,
    val sdkConfigStore: SdkConfigStore,
    val cardListBuilder: CardListBuilder,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer)
