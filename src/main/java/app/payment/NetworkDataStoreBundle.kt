package app.payment

/** The gateway's network module with the session's data store. */
class NetworkDataStoreBundle(val networkModule: LazyNetworkModule, val dataStore: SpayDataStore)
