/*
 * Handles Firebase push tokens and messages. A new token is saved to the default preferences, then
 * topic subscription and the server-side token update run through PushNotificationsUtils. A
 * Mindbox push goes to the Mindbox SDK, and its delivery is reported to the app API in the
 * background. Any other push becomes a local notification and raises App update events, plus an
 * order event for the orders channel.
 */
package ru.talvito.boobl.services

import androidx.preference.PreferenceManager

import cloud.mindbox.mindbox_firebase.MindboxFirebase
import cloud.mindbox.mobile_sdk.Mindbox
import cloud.mindbox.mobile_sdk.pushes.MindboxRemoteMessage

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.toPushMindboxBodyParams
import ru.talvito.boobl.presentation.activity.MainActivity
import ru.talvito.boobl.utils.NotificationUtils
import ru.talvito.boobl.utils.PushNotificationsUtils

class FCMService : FirebaseMessagingService() {

	companion object {
		const val TOPIC_ALL_DEVICES = "topic_all_devices"
		const val PREF_FIREBASE_TOKEN = "pref_firebase_token"
	}

	override fun onNewToken(newToken: String) {
		App.log("Получен новый Firebase-токен.")
		// commit() writes synchronously, so the token is stored before the two calls below run.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREF_FIREBASE_TOKEN, newToken).commit()

		PushNotificationsUtils.subscribeToPushTopics()
		PushNotificationsUtils.updateCloudMessagingTokenOnServer()
	}

	override fun onMessageReceived(message: RemoteMessage) {
		if (MindboxFirebase.isMindboxPush(message)) {
			// Отслеживание доставки пуш с рекламой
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

			// Отправка оповещения о доставки пуш с рекламой в Mindbox
			sendMindboxPush(MindboxFirebase.convertToMindboxRemoteMessage(message))
		} else {
			// Missing data keys read as null; a null channel_id is passed on as an empty string,
			// and a missing title or body becomes empty text.
			val deeplink = message.data["deeplink"]
			val channelId = message.data["channel_id"]
			val title = message.notification?.title ?: ""
			val body = message.notification?.body ?: ""

			NotificationUtils.createForegroundNotification(channelId ?: "", title, body, deeplink)
			// Only this branch raises the notifications event; Mindbox pushes do not.
			App.instance.sendUpdateNotificationsEvent()

			// Обновление страницы с заказами
			if (channelId == "notifications_channel_id_orders") {
				// All digits of the title are joined, so "Order 123-45" gives "12345", and a title
				// without digits gives an empty number.
				val orderNumber =  message.notification?.title?.filter { it.isDigit() } ?: ""
				App.instance.sendUpdateOrderNotificationsEvent(orderNumber)
			}
		}
	}

	private fun sendMindboxPush(mbMessage: MindboxRemoteMessage) {
		// Each call starts a new IO scope that is not tied to the service, so the report runs
		// after onMessageReceived returns, and a failure is only recorded in Crashlytics with a
		// function key.
		CoroutineScope(Dispatchers.IO).launch {
			try {
				val api = ApiService.getAPI()

				val params = mbMessage.toPushMindboxBodyParams()
				api.sendMindboxPush(params)
			} catch(e: Exception) {
				val crashlytics = Firebase.crashlytics
				crashlytics.recordException(e)
				crashlytics.setCustomKey("function", "sendMindboxFcmPush")
			}
		}
	}
}
