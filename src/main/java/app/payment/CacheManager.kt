package app.payment

/** The pay step's cache manager, taken by SdkPaymentHandler; no file of app.payment calls a member of it. */
class CacheManager
