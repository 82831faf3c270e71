// Stand-in for the Mindbox SDK's subscription (cloud.mindbox.mobile_sdk.models.operation.request.SubscriptionRequest), which no registry serves.
package cloud.mindbox.mobile_sdk.models.operation.request

class SubscriptionRequest(val isSubscribed: Boolean? = null, val pointOfContact: PointOfContactRequest? = null)
