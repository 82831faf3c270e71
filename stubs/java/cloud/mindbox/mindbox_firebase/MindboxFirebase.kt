// Stand-in for Mindbox's Firebase push provider (cloud.mindbox.mindbox_firebase.MindboxFirebase), which no registry serves.
package cloud.mindbox.mindbox_firebase

import cloud.mindbox.mobile_sdk.pushes.MindboxRemoteMessage
import com.google.firebase.messaging.RemoteMessage

object MindboxFirebase {
    /** A Mindbox push carries its uniqueKey in the data. */
    fun isMindboxPush(remoteMessage: RemoteMessage): Boolean = remoteMessage.data.containsKey("uniqueKey")

    fun convertToMindboxRemoteMessage(remoteMessage: RemoteMessage): MindboxRemoteMessage =
        MindboxRemoteMessage.fromData(remoteMessage.data)
}
