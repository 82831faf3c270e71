// Stand-in for the payment SDK's composite views (spay.sdk.view): plain views the bindings hold.
package spay.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

open class CardLogoCompositeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    var logoUrl: String? = null
        private set

    fun setLogo(url: String?) {
        logoUrl = url
    }
}

open class SpayBonusCompositeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    fun setBonusCount(count: Number) {
        text = count.toString()
    }
}

open class BnplLogoCompositeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

open class MerchantLogoCompositeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
