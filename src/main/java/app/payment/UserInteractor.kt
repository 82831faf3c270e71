package app.payment

/** The pay step's user interactor, taken by SdkPaymentHandler; no file of app.payment calls a member of it. */
class UserInteractor
