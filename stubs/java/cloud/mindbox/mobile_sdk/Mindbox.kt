// Stand-in for the Mindbox marketing and push SDK's entry point (cloud.mindbox.mobile_sdk.Mindbox),
// which no registry serves. It keeps what it is given and sends nothing.
package cloud.mindbox.mobile_sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import cloud.mindbox.mindbox_firebase.MindboxFirebase
import cloud.mindbox.mindbox_huawei.MindboxHuawei
import cloud.mindbox.mobile_sdk.models.operation.request.OperationBodyRequest
import java.util.UUID

object Mindbox {
    /** Intent extras of a Mindbox push click: the push's key and its link. */
    private const val EXTRA_UNIQUE_KEY = "uniqueKey"
    private const val EXTRA_PUSH_LINK = "pushLink"

    var configuration: MindboxConfiguration? = null
        private set
    var pushServices: List<Any> = emptyList()
        private set
    var pushToken: String? = null
        private set

    /** Operations taken, by system name, in order. */
    val operations = mutableListOf<Pair<String, OperationBodyRequest>>()

    private val deviceUuid: String by lazy { UUID.randomUUID().toString() }

    /**
     * Only stores its arguments and ignores context; the real SDK's init also registers the device
     * with Mindbox.
     */
    fun init(context: Context, configuration: MindboxConfiguration, pushServices: List<Any>) {
        this.configuration = configuration
        this.pushServices = pushServices
    }

    fun initPushServices(context: Context, pushServices: List<Any>) {
        this.pushServices = pushServices
    }

    /**
     * Only records the operation in memory, where the real SDK sends it to Mindbox in the
     * background.
     */
    fun executeAsyncOperation(context: Context, operationSystemName: String, operationBody: OperationBodyRequest) {
        synchronized(operations) { operations.add(operationSystemName to operationBody) }
    }

    fun subscribeDeviceUuid(subscription: (String) -> Unit) {
        subscription(deviceUuid)
    }

    fun updatePushToken(context: Context, token: String, pushService: Any) {
        pushToken = token
    }

    /** Whether [message] (a Firebase or Huawei push) was one of Mindbox's own. */
    fun handleRemoteMessage(
        context: Context,
        message: Any?,
        channelId: String,
        channelName: String,
        pushSmallIcon: Int,
        activity: Class<out Activity>,
        channelDescription: String?,
        activities: Any?
    ): Boolean = when (message) {
        is com.google.firebase.messaging.RemoteMessage -> MindboxFirebase.isMindboxPush(message)
        is com.huawei.hms.push.RemoteMessage -> MindboxHuawei.isMindboxPush(message)
        else -> false
    }

    /** Whether [intent] is the click of a Mindbox push. */
    fun onPushClicked(context: Context, intent: Intent): Boolean = intent.hasExtra(EXTRA_UNIQUE_KEY)

    fun getUrlFromPushIntent(intent: Intent?): String? = intent?.getStringExtra(EXTRA_PUSH_LINK)
}
