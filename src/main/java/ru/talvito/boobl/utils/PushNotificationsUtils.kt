/*
 * Pushes the device's stored push token to the app backend and to the Mindbox SDK, and subscribes
 * the device to or unsubscribes it from a shared push topic. Google Play services are checked
 * before Huawei services, so a device that has both is handled through Firebase only, and a device
 * with neither is skipped. Tokens are read from default SharedPreferences under fixed keys, which
 * must have been written beforehand. Every network call runs in its own IO coroutine and returns
 * at once, and any exception is sent to Crashlytics instead of being passed to the caller.
 */
package ru.talvito.boobl.utils

import androidx.preference.PreferenceManager

import cloud.mindbox.mindbox_firebase.MindboxFirebase
import cloud.mindbox.mindbox_huawei.MindboxHuawei
import cloud.mindbox.mobile_sdk.Mindbox

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.push.HmsMessaging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.talvito.boobl.App
import ru.talvito.boobl.api.ApiService

/**
 * There are no instance members, so callers use the companion functions statically.
 */
class PushNotificationsUtils {

    companion object {
        const val EXTRA_CHANNEL_ID = "channel_id"
        const val EXTRA_DEEPLINK = "deeplink"

        /**
         * Only authorized users send a token. Because `when` takes only the first true branch, a
         * device with Google Play services never sends its Huawei token here.
         */
        fun updateCloudMessagingTokenOnServer() {
            if (App.instance.isAuthorized()) {
                when {
                    areGooglePlayServicesAvailable() -> updateFcmTokenOnServer()
                    areHuaweiServicesAvailable() -> updateHuaweiTokenOnServer()
                }
            }
        }

        /**
         * Both tokens are cleared whatever provider the device has, and no login check is made.
         * The two calls run one after the other in the same coroutine, so if the first one throws,
         * the second is never made.
         */
        fun resetCloudMessagingTokensOnServer() {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    ApiService.API.setUserFirebaseToken(null)
                    ApiService.API.setUserHuaweiToken(null)
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                    Firebase.crashlytics.setCustomKey("function", "resetCloudMessagingTokensOnServerHuawei")
                }
            }
        }

        /**
         * Only `ConnectionResult.SUCCESS` counts as available, so any other status sends callers
         * on to the Huawei check.
         */
        fun areGooglePlayServicesAvailable(): Boolean {
            val availability = GoogleApiAvailabilityLight.getInstance()
            return availability.isGooglePlayServicesAvailable(App.instance) == ConnectionResult.SUCCESS
        }

        /**
         * The status reported for `App.instance` is checked against a fixed list of accepted
         * codes.
         */
        fun areHuaweiServicesAvailable(): Boolean {
            val availability = HuaweiApiAvailability.getInstance()
            // HMS status codes that are treated as usable
            return arrayListOf(
                    0,
                    18,
                    2
            ).contains(availability.isHuaweiMobileServicesAvailable(App.instance))
        }

        /**
         * The token is null if nothing was stored under the key. The server call and the Mindbox
         * update are each launched in their own coroutine, so neither waits for the other.
         */
        private fun updateFcmTokenOnServer() {
            val token = PreferenceManager.getDefaultSharedPreferences(App.instance)
                .getString("pref_firebase_token", null)

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    ApiService.API.setUserFirebaseToken(token)
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                    Firebase.crashlytics.setCustomKey("function", "updateFcmTokenOnServer")
                }
            }

            // This runs as soon as the server coroutine has been launched, not after it finishes.
            updateFcmTokenToMindbox(token)
        }

        /**
         * Same flow as the Firebase branch, but it uses the Huawei preference key and API call.
         */
        private fun updateHuaweiTokenOnServer() {
            val token = PreferenceManager.getDefaultSharedPreferences(App.instance)
                .getString("pref_huawei_token", null)
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    ApiService.API.setUserHuaweiToken(token)
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                    Firebase.crashlytics.setCustomKey("function", "updateHuaweiTokenOnServer")
                }
            }

            updateHuaweiTokenToMindbox(token)
        }

        /**
         * Uses the same provider priority as the token update, but there is no authorization check
         * here.
         */
        fun subscribeToPushTopics() {
            when{
                areGooglePlayServicesAvailable() -> subscribeFCM()
                areHuaweiServicesAvailable() -> subscribeHuawei()
            }
        }

        fun unsubscribeToPushTopics() {
            when {
                areGooglePlayServicesAvailable() -> unSubscribeFCM()
                areHuaweiServicesAvailable() -> unsubscribeHuawei()
            }
        }

        /**
         * The Task returned by `subscribeToTopic` is not observed, so the log line records only
         * that the request was made.
         */
        private fun subscribeFCM() {
            FirebaseMessaging.getInstance()
                .subscribeToTopic("topic_all_devices")

            App.log("subscribeFCM")
        }

        private fun unSubscribeFCM() {
            FirebaseMessaging.getInstance()
                .unsubscribeFromTopic("topic_all_devices")

            App.log("unsubscribeFCM")
        }

        /**
         * The outcome of the request arrives in the completion listener. The catch block handles
         * only exceptions thrown synchronously while the request is being set up.
         */
        private fun subscribeHuawei() {
            try {
                HmsMessaging.getInstance(App.instance.applicationContext)
                        .subscribe("topic_all_devices")
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                App.log("subscribe HmsTopic")
                            } else {
                                App.log("subscribe HmsTopic failed, the return value is${task.exception.message}")
                            }
                        }
            } catch (e: java.lang.Exception) {
                App.log("subscribe failed, catch exception : $e")
            }
        }

        /**
         * Mirrors `subscribeHuawei`, but leaves the same topic.
         */
        private fun unsubscribeHuawei() {
            try {
                HmsMessaging.getInstance(App.instance.applicationContext)
                        .unsubscribe("topic_all_devices")
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                App.log("unsubscribeHmsMessaging")
                            } else {
                                App.log("unsubscribe HmsTopic failed, the return value is ${task.exception.message}")
                            }
                        }
            } catch (e: java.lang.Exception) {
                App.log("unsubscribe failed, catch exception : $e")
            }
        }

        /**
         * `MindboxFirebase` tells the SDK that the token is a Firebase token. A null token is
         * replaced before the call because the parameter is not nullable.
         */
        private fun updateFcmTokenToMindbox(token: String?) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    Mindbox.updatePushToken(
                        App.instance.applicationContext,
                        token ?: "",
                        MindboxFirebase
                    )
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                    Firebase.crashlytics.setCustomKey("function", "updateFcmTokenToMindbox")
                }
            }
        }

        /**
         * Same as the Firebase variant, but it passes `MindboxHuawei` to mark the token as a
         * Huawei token.
         */
        private fun updateHuaweiTokenToMindbox(token: String?) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    Mindbox.updatePushToken(
                        App.instance.applicationContext,
                        token ?: "",
                        MindboxHuawei
                    )
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                    Firebase.crashlytics.setCustomKey("function", "updateHuaweiTokenToMindbox")
                }
            }
        }
    }
}
