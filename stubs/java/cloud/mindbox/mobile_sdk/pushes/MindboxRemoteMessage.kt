// Stand-in for the Mindbox SDK's push message (cloud.mindbox.mobile_sdk.pushes.MindboxRemoteMessage), which no registry serves.
package cloud.mindbox.mobile_sdk.pushes

import org.json.JSONArray

data class MindboxRemoteMessage(
    val uniqueKey: String,
    val title: String,
    val description: String,
    val pushActions: List<PushAction>,
    val pushLink: String?,
    val imageUrl: String?,
    val payload: String?
) {
    companion object {
        /** Reads a push's data: one key per field, the actions as a JSON array. */
        fun fromData(data: Map<String, String?>): MindboxRemoteMessage {
            val actions = data["pushActions"]?.let { JSONArray(it) }
            return MindboxRemoteMessage(
                uniqueKey = data["uniqueKey"].orEmpty(),
                title = data["title"].orEmpty(),
                description = data["description"].orEmpty(),
                pushActions = (0 until (actions?.length() ?: 0)).map {
                    val action = actions!!.getJSONObject(it)
                    PushAction(action.optString("uniqueKey"), action.optString("text"), action.optString("url"))
                },
                pushLink = data["pushLink"],
                imageUrl = data["imageUrl"],
                payload = data["payload"]
            )
        }
    }
}
