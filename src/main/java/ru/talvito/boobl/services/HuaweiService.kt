/*
 * Handles Huawei Push Kit tokens and messages in the same way as the Firebase service, with a few
 * differences. Both token callbacks store the token and refresh the server token before topic
 * subscription. A Mindbox push is passed to the Mindbox SDK inside a service-wide coroutine scope,
 * while its delivery report starts in a separate scope, so the two run in no fixed order. Other
 * pushes become local notifications, and the notifications event fires after every message, null
 * included.
 */
package ru.talvito.boobl.services

import android.os.Bundle

import androidx.preference.PreferenceManager

import cloud.mindbox.mindbox_huawei.MindboxHuawei
import cloud.mindbox.mobile_sdk.Mindbox
import cloud.mindbox.mobile_sdk.pushes.MindboxRemoteMessage

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.json.JSONObject

import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.toPushMindboxBodyParams
import ru.talvito.boobl.presentation.activity.MainActivity
import ru.talvito.boobl.utils.NotificationUtils
import ru.talvito.boobl.utils.PushNotificationsUtils

class HuaweiService: HmsMessageService() {
    /**
     * SupervisorJob keeps one failed handleRemoteMessage launch from cancelling the others started
     * by later messages in this service instance.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        const val PREF_HUAWEI_TOKEN = "pref_huawei_token"
    }

    override fun onNewToken(newToken: String?) {
        App.log("Получен новый Huawei-токен.")
        // newToken is nullable and is written as is; commit() finishes the write before the server
        // update below.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(
            PREF_HUAWEI_TOKEN, newToken).commit()
        PushNotificationsUtils.updateCloudMessagingTokenOnServer()
        PushNotificationsUtils.subscribeToPushTopics()

    }

    override fun onNewToken(newToken: String?, bundle: Bundle?) {
        // Delegates so that a token delivered with a Bundle takes the same path; the bundle is
        // ignored.
        onNewToken(newToken)
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        if (message != null) {
            val isMindboxPush = MindboxHuawei.isMindboxPush(message)
            if (isMindboxPush) {
                // Runs on the IO scope, so onMessageReceived returns before the SDK is done with
                // the message.
                coroutineScope.launch {
                    Mindbox.handleRemoteMessage(
                        applicationContext,
                        message,
                        "my_android_app_channel", // id канала, который обрабатывает рекламные пуш-уведомления
                        "Рекламные рассылки", // Системное имя канала, обрабатывающего рекламные пуш-уведомления.
                        // Видно пользователю в настройках канала
                        R.drawable.ic_notification_status_bar, // Иконка пуш-уведомления
                        MainActivity::class.java, // Класс Activity, который будет открыт при нажатии на уведомление
                        "Рассылки, которые содержат рекламу", // Описание канала уведомлений
                        null
                    )
                }
                // Starts right away in its own scope, not coroutineScope, so it does not wait for
                // the launch above.
                sendMindboxPush(MindboxHuawei.convertToMindboxRemoteMessage(message))
            } else {
                // An absent deeplink or channel_id reads as null, so a push without a channel goes
                // to the common one, as on the Firebase path.
                val messageData = JSONObject(message.data)
                val deeplink = messageData.optString("deeplink", null)
                val channelId = messageData.optString("channel_id", null)
                val title = message.notification?.title ?: ""
                val body = message.notification?.body ?: ""
                NotificationUtils.createForegroundNotification(
                    channelId ?: "",
                    title,
                    body,
                    deeplink)
                // Обновление страницы с заказами
                if (channelId == "notifications_channel_id_orders") {
                    // Same digit rule as on the Firebase path: every digit of the title, joined in
                    // order.
                    val orderNumber = message.notification?.title?.filter { it.isDigit() } ?: ""
                    App.instance.sendUpdateOrderNotificationsEvent(orderNumber)
                }
            }
        }

        // This sits outside the null check, so a null message or a Mindbox push still raises the
        // notifications event.
        App.instance.sendUpdateNotificationsEvent()

    }

    private fun sendMindboxPush(mbMessage: MindboxRemoteMessage) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val api = ApiService.getAPI()

                val params = mbMessage.toPushMindboxBodyParams()
                api.sendMindboxPush(params)
            } catch(e: Exception) {
                val crashlytics = Firebase.crashlytics
                crashlytics.recordException(e)
                // This key value tells these reports apart from the Firebase ones, which use
                // sendMindboxFcmPush.
                crashlytics.setCustomKey("function", "sendMindboxHuaweiPush")
            }
        }
    }
}
