// Stand-in for the payment SDK's injector (spay.sdk.SPaySdkInjector): holds the component initialize builds.
package spay.sdk

object SPaySdkInjector {
    object Holder {
        @JvmStatic
        var component: Any? = null
    }
}
