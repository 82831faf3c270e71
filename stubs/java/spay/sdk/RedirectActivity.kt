// Stand-in for the payment SDK's redirect activity (spay.sdk.RedirectActivity), which no registry
// serves: the screen the redirect to the bank app starts from. It gives the redirect handlers the
// session's data store and the host app's name helper from the component initialize built.
package spay.sdk

import android.app.Activity
import app.payment.AppNameUtil
import app.payment.PaymentSdkComponent
import app.payment.SpayDataStore

class RedirectActivity : Activity() {
    val sPayDataContract: SpayDataStore get() = (SdkComponentHolder.component as PaymentSdkComponent).dataStore
    val appNameUtil: AppNameUtil by lazy { AppNameUtil(applicationContext) }
}
