/*
 * Builds and posts status-bar notifications that open MainActivity, optionally with a deeplink URI
 * set as the intent data. createForegroundNotification wraps that intent in a PendingIntent and
 * passes it to showNotification. showNotification builds the notification on the requested channel
 * and posts it only when POST_NOTIFICATIONS is granted. Both the PendingIntent request code and
 * the notification id are taken from UniqueIdGenerator.nextId(), and all context access goes
 * through App.instance.
 */
package ru.talvito.boobl.utils

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.presentation.activity.MainActivity

class NotificationUtils {
    companion object {
        /**
         * Channel ids passed to NotificationCompat.Builder; the common one is also the fallback
         * when the caller gives an empty channel string.
         */
        const val NOTIFICATIONS_CHANNEL_ID_COMMON = "notifications_channel_id_common"
        const val NOTIFICATIONS_CHANNEL_ID_ORDERS = "notifications_channel_id_orders"
        const val NOTIFICATIONS_CHANNEL_ID_SUPPORT = "notifications_channel_id_support"

        fun createForegroundNotification(
            notificationChannel: String,
            notificationTitle: String,
            notificationBody: String,
            deeplink: String?
        ) {
            // With a null deeplink the intent only launches MainActivity and carries no data.
            var intent = Intent(App.instance, MainActivity::class.java)
            if (deeplink != null) {
                intent.data = Uri.parse(deeplink)
            }
            // FLAG_IMMUTABLE means the component that fires the PendingIntent cannot change the
            // wrapped intent or its deeplink.
            showNotification(
                notificationTitle,
                notificationBody,
                PendingIntent.getActivity(
                    App.instance,
                    UniqueIdGenerator.nextId(),
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                ),
                notificationChannel
            )
        }

        private fun showNotification(
            title: String,
            message: String,
            intent: PendingIntent? = null,
            channel: String,
        ) {
            // An empty channel is replaced by the common one; for example, a call with channel ""
            // posts on notifications_channel_id_common.
            val builder = NotificationCompat
                .Builder(
                    App.instance,
                    channel.takeIf { it.isNotEmpty() } ?: NOTIFICATIONS_CHANNEL_ID_COMMON)
                .apply {
                    setColor(Color.parseColor("#737373"))
                    setSmallIcon(R.drawable.ic_notification_status_bar)
                    setContentTitle(title)
                    setContentText(message)
                    // Auto-cancel removes the notification from the shade once the user taps it.
                    setAutoCancel(true)
                    setWhen(System.currentTimeMillis())
                    setShowWhen(true)

                    intent?.let {
                        setContentIntent(it)
                    }
                }
            val notification = builder.build()

            val notificationManager = NotificationManagerCompat.from(App.instance)
            // When the permission is not granted, the notification is built but never posted, and
            // the caller gets no signal of this.
            if (ContextCompat.checkSelfPermission(App.instance.applicationContext,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED) {
                notificationManager.notify(UniqueIdGenerator.nextId(), notification)
            }
        }
    }
}
