package app.payment

/** The pay step's OTP interactor, taken by SdkPaymentHandler; no file of app.payment calls a member of it. */
class OtpInteractor
