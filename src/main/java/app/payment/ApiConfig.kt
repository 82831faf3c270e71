package app.payment

/** The gateway client's settings, as handed to its interceptor. */
interface ApiConfig
