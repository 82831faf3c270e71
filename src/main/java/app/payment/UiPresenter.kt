package app.payment

/** The gateway's repository, the card store, the result channel and the session's data, for the screens. */
class UiPresenter(
    val api: WrappedPaymentApi,
    val sPayStorage: CardsRepository,
    val resultCallback: ResultCallback,
    val dataStore: SpayDataStore,
)
