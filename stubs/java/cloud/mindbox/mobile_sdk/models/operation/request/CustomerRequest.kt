// Stand-in for the Mindbox SDK's customer (cloud.mindbox.mobile_sdk.models.operation.request.CustomerRequest), which no registry serves.
package cloud.mindbox.mobile_sdk.models.operation.request

import cloud.mindbox.mobile_sdk.models.operation.CustomFields
import cloud.mindbox.mobile_sdk.models.operation.Ids

class CustomerRequest(
    val ids: Ids? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val area: AreaRequest? = null,
    val email: String? = null,
    val mobilePhone: String? = null,
    val subscriptions: List<SubscriptionRequest>? = null,
    val customFields: CustomFields? = null
)
