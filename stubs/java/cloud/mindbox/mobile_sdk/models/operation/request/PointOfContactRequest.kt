// Stand-in for the Mindbox SDK's subscription channels (cloud.mindbox.mobile_sdk.models.operation.request.PointOfContactRequest), which no registry serves.
package cloud.mindbox.mobile_sdk.models.operation.request

enum class PointOfContactRequest { EMAIL, SMS, MOBILEPUSH }
