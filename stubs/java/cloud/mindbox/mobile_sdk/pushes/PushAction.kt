// Stand-in for the Mindbox SDK's push button (cloud.mindbox.mobile_sdk.pushes.PushAction), which no registry serves.
package cloud.mindbox.mobile_sdk.pushes

data class PushAction(val uniqueKey: String, val text: String, val url: String)
