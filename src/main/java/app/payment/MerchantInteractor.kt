package app.payment

/** The pay step's merchant interactor, taken by SdkPaymentHandler; no file of app.payment calls a member of it. */
class MerchantInteractor
