// Stand-in for the Mindbox SDK's custom fields (cloud.mindbox.mobile_sdk.models.operation.CustomFields), which no registry serves.
package cloud.mindbox.mobile_sdk.models.operation

class CustomFields(val fields: Map<String, Any?>)
