// Stand-in for the payment SDK's component holder (spay.sdk.SdkComponentHolder): holds the component initialize builds.
package spay.sdk

object SdkComponentHolder {
    @JvmStatic
    var component: Any? = null
}
