/*
 * Puts a non-null OTP string into the owner's OTP view and ignores null.
 */
package app.payment

class OtpInputHandler(
    private val owner: PaymentComponent
) : (String?) -> Unit {
    override fun invoke(otp: String?) {
        otp ?: return
        (owner.binding as OtpBinding).otpView.setOTP(otp)
    }
}
