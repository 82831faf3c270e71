package app.payment

/** The session's service over its data store. */
class SessionService(val dataStore: SpayDataStore)
