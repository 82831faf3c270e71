// Stand-in for the Mindbox SDK's configuration (cloud.mindbox.mobile_sdk.MindboxConfiguration), which no registry serves.
package cloud.mindbox.mobile_sdk

import android.content.Context

class MindboxConfiguration private constructor(
    val domain: String,
    val endpointId: String,
    val shouldCreateCustomer: Boolean,
    val subscribeCustomerIfCreated: Boolean
) {
    /**
     * The context is ignored here, unlike the SDK's builder, which reads the app's package details
     * from it.
     */
    class Builder(context: Context, private val domain: String, private val endpointId: String) {
        private var shouldCreateCustomer = true
        private var subscribeCustomerIfCreated = false

        fun shouldCreateCustomer(value: Boolean) = apply { shouldCreateCustomer = value }

        fun subscribeCustomerIfCreated(value: Boolean) = apply { subscribeCustomerIfCreated = value }

        fun build() = MindboxConfiguration(domain, endpointId, shouldCreateCustomer, subscribeCustomerIfCreated)
    }
}
