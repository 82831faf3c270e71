/*
 * Keeps one merchant flag for whether the result view is needed. It starts as true until the first
 * event overwrites it.
 */
package app.payment

class ResultViewFeatureHandler : FeatureHandler {

    private var resultViewEnabled: Boolean = true

    override fun handleEvent(event: FeatureEvent) {
        // Any event of another type makes this cast throw a ClassCastException.
        resultViewEnabled = (event as IsResultViewEnabledByMerchant).resultViewNeeded
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> resolve(parameter: FeatureParameter): T = resultViewEnabled as T

    data class IsResultViewEnabledByMerchant(val resultViewNeeded: Boolean) : FeatureEvent
}
