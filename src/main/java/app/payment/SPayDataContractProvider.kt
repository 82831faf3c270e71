package app.payment

/** Gives out the session's data store. */
class SPayDataContractProvider(val sPayDataContract: SpayDataStore)
