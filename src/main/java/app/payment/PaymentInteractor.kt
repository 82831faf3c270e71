package app.payment

/** The pay step's payment interactor, taken by SdkPaymentHandler; no file of app.payment calls a member of it. */
class PaymentInteractor
