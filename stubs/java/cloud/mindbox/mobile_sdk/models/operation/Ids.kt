// Stand-in for the Mindbox SDK's identifier set (cloud.mindbox.mobile_sdk.models.operation.Ids), which no registry serves.
package cloud.mindbox.mobile_sdk.models.operation

class Ids(vararg ids: Pair<String, String?>) {
    val ids: Map<String, String?> = ids.toMap()
}
