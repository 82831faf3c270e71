// Stand-in for Mindbox's Huawei push provider (cloud.mindbox.mindbox_huawei.MindboxHuawei), which no registry serves.
package cloud.mindbox.mindbox_huawei

import cloud.mindbox.mobile_sdk.pushes.MindboxRemoteMessage
import com.huawei.hms.push.RemoteMessage
import org.json.JSONObject

object MindboxHuawei {
    /** A Mindbox push carries its uniqueKey in the data. */
    fun isMindboxPush(remoteMessage: RemoteMessage): Boolean = data(remoteMessage).containsKey("uniqueKey")

    fun convertToMindboxRemoteMessage(remoteMessage: RemoteMessage): MindboxRemoteMessage =
        MindboxRemoteMessage.fromData(data(remoteMessage))

    private fun data(remoteMessage: RemoteMessage): Map<String, String?> {
        val json = JSONObject(remoteMessage.data ?: "{}")
        return json.keys().asSequence().associateWith { json.optString(it) }
    }
}
