/*
 * Sets up the third-party SDKs when the process starts, keeps the session token and selected city,
 * and exposes one-shot LiveData events. onCreate sets up maps, SberPay and AppMetrica first, then
 * stores this instance for getInstance, then restores the token and city from default shared
 * preferences, then starts Mindbox. logIn and logOut keep the in-memory token and its preference
 * entry in step. The city can be assigned only once per process. Events are posted with postValue,
 * so callers need not be on the main thread.
 */
package ru.talvito.boobl

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager

import cloud.mindbox.mindbox_firebase.MindboxFirebase
import cloud.mindbox.mindbox_huawei.MindboxHuawei
import cloud.mindbox.mobile_sdk.Mindbox
import cloud.mindbox.mobile_sdk.MindboxConfiguration

import com.pluto.Pluto
import com.pluto.plugins.exceptions.PlutoExceptions
import com.pluto.plugins.exceptions.PlutoExceptionsPlugin
import com.pluto.plugins.network.PlutoNetworkPlugin
import com.pluto.plugins.preferences.PlutoSharePreferencesPlugin
import com.yandex.mapkit.MapKitFactory

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig

import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.PushNotificationsUtils
import ru.talvito.boobl.utils.toLiveData

import spay.sdk.SPaySdkApp
import spay.sdk.SPaySdkInitConfig
import spay.sdk.api.InitializationResult
import spay.sdk.api.SPayHelperConfig
import spay.sdk.api.SPayStage

/**
 * Application class
 */

class App : Application() {

    /**
     * Only this class posts to this source; other code observes updateNotificationsEvent.
     */
    private val _updateNotificationsEvent = MutableLiveData<EmptyEvent>()
    val updateNotificationsEvent = toLiveData(_updateNotificationsEvent)
    /**
     * Each value carries the number string passed to sendUpdateOrderNotificationsEvent.
     */
    private val _updateOrderNotificationsEvent = MutableLiveData<Event<String>>()
    val updateOrderNotificationsEvent = toLiveData(_updateOrderNotificationsEvent)

    /**
     * Null means logged out. The token is restored in onCreate, set by logIn and cleared by
     * logOut.
     */
    var userToken: String? = null
        private set

    val isAuthorized: Boolean
        get() {
            return userToken != null
        }
    /**
     * A Kotlin property named isAuthorized already gets a JVM getter called isAuthorized(), so
     * this function needs another JVM name to avoid a clash.
     */
    @JvmName("isAuthorizedNow") fun isAuthorized() = isAuthorized

    /**
     * Restored in onCreate. After that it changes only through setCityId, which writes only while
     * this is still null.
     */
    var cityId: String? = null
        private set

    override fun onCreate() {
        super.onCreate()

        // Yandex mobile.
        initializeYandexMaps()

        // File logger
        initializeFileLogger()

        // SberPay
        initialiseSberpaySdk()

        // App Metrica
        initialiseAppMetrica()

        // getInstance throws until this line runs.
        reference = this
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        userToken = sharedPref.getString(PREF_USER_TOKEN, null)
        cityId = sharedPref.getString(GEO_CITY_XML_ID, null)
        initialiseMindbox()
    }

    private fun initialiseMindbox() {
        // Customers are created and subscribed automatically when Mindbox first sees them.
        val mindboxConfiguration = MindboxConfiguration.Builder(
            applicationContext,
            domain = "api.mindbox.ru",
            endpointId = "YOUR_MINDBOX_ENDPOINT_ID"
        )
            .shouldCreateCustomer(true)
            .subscribeCustomerIfCreated(true)
            .build()
        // The same provider list is registered for push before init receives it.
        Mindbox.initPushServices(this, listOf(MindboxFirebase, MindboxHuawei))
        Mindbox.init(this, mindboxConfiguration, listOf(MindboxFirebase, MindboxHuawei))
    }

    private fun initialiseAppMetrica() {
        val config = AppMetricaConfig.newConfigBuilder(APP_METRICA_API_KEY)
            .withSessionTimeout(15)
            .withLocationTracking(true)
            .build()
        AppMetrica.activate(this, config)
        AppMetrica.enableActivityAutoTracking(this)
    }

    private fun initializeYandexMaps() {
        // Called first in onCreate, so the key is set before any MapKit use.
        MapKitFactory.setApiKey(YANDEX_MAPKIT_API_KEY)
    }

    private fun initializePluto() {
        Pluto.Installer(this)
            .addPlugin(PlutoNetworkPlugin("network"))
            .addPlugin(PlutoExceptionsPlugin("exceptions"))
            .addPlugin(PlutoSharePreferencesPlugin("sharedPrefs"))
            .install()
        PlutoExceptions.setExceptionHandler { _, _ -> }
        PlutoExceptions.setANRHandler { _, _ -> }
    }

    /**
     * Precondition: no token is held. A second call throws, so logOut must come first. The token
     * is in memory at once, and apply() writes the preference in the background. The city is
     * stored preference or "3040". Because setCityId writes only while cityId is null, a city
     * restored in onCreate wins. Example: fresh install, no stored city, so cityId becomes "3040".
     */
    fun logIn(userToken: String) {
        if (this.userToken != null) {
            throw RuntimeException("Don't try to change userToken!")
        }
        this.userToken = userToken
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        sharedPref.edit().putString(PREF_USER_TOKEN, userToken).apply()
        PushNotificationsUtils.updateCloudMessagingTokenOnServer()
        setCityId(sharedPref.getString(GEO_CITY_XML_ID, "3040"))
    }

    /**
     * The token and the PHPSESSID cookie are removed from preferences before the in-memory token
     * is cleared. cityId is kept, so the next logIn leaves the city unchanged. Nothing checks that
     * a user was logged in.
     */
    fun logOut() {
        PushNotificationsUtils.resetCloudMessagingTokensOnServer()
        PushNotificationsUtils.subscribeToPushTopics()
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        sharedPref.edit().remove(PREF_USER_TOKEN).apply()
        sharedPref.edit().remove(COOKIE_KEY_PHPSESSID).apply()

        userToken = null
    }

    fun sendUpdateNotificationsEvent() {
        // With postValue, several posts made before the main thread runs may reach observers as
        // one event.
        _updateNotificationsEvent.postValue(EmptyEvent())
    }

    fun sendUpdateOrderNotificationsEvent(number: String) {
        _updateOrderNotificationsEvent.postValue(Event(number))
    }

    private fun initialiseSberpaySdk() {
        val stage = SPayStage.Prod
        val helperConfig = SPayHelperConfig(true, emptyList())
        // initialiseSberSdkResult is declared further down, but property initializers run at
        // construction and onCreate runs later, so the callback is already assigned here.
        val config = SPaySdkInitConfig(this, true, stage, helperConfig, false, false, initialiseSberSdkResult)
        SPaySdkApp.getInstance().initialize(config)
    }

    private fun initializeFileLogger() {

    }

    // Only the first assigned city is kept
    fun setCityId(id: String?) {
        // A null id leaves cityId null, so a later call can still assign it. Example: cityId "12",
        // then setCityId("5") leaves "12".
        if (cityId == null) {
            cityId = id
        }
    }

    companion object {

        @JvmField
        val PREF_USER_TOKEN = "pref_user_token"

        @JvmField
        val COOKIE_KEY_PHPSESSID = "PHPSESSID"

        private const val TAG_DEBUG = "boobl_goom_debug"

        @JvmField
        val TAG_INFO_DIALOG = "info_dialog"

        @JvmField
        val TAG_TAGS_DIALOG = "tags_dialog"

        @JvmField
        val TAG_SORT_DIALOG = "sort_dialog"

        @JvmField
        val TAG_ABOUT_BRAND_DIALOG = "about_brand_dialog"

        @JvmField
        val TAG_SIZE_DIALOG = "size_dialog"

        const val PREFS_TAG_UTM_SOURCE = "tag_utm_source"
        const val PREFS_TAG_UTM_SOURCE_SAVED_TIME = "prefs_tag_utm_source_saved_time"

        @JvmField
        val TAG_PROMOTION_DIALOG = "tag_promotion_dialog"

        @JvmField
        val TAG_CHANGE_PHONE_DIALOG = "tag_change_phone_dialog"

        @JvmField
        val TAG_THEME_APPEAL_DIALOG = "tag_theme_appeal_dialog"

        @JvmField
        val TAG_SEND_MESSAGE_DIALOG = "send_message_dialog"

        @JvmField
        val TAG_SAVE_CHANGE = "save_change"

        /**
         * The preference key for the city, read in onCreate and logIn.
         */
        const val GEO_CITY_XML_ID = "GEO_CITY_XML_ID"

        const val YANDEX_MAPKIT_API_KEY = "YOUR_YANDEX_MAPKIT_API_KEY"

        const val APP_METRICA_API_KEY = "00000000-0000-0000-0000-000000000000"

        /**
         * Set in onCreate and never cleared afterwards.
         */
        private var reference: App? = null

        fun getInstance(): App {
            if (reference == null) {
                throw IllegalStateException("App is not initialized.")
            }
            return reference!!
        }

        /**
         * Java callers get this through currentInstance(), which throws the same way as
         * getInstance.
         */
        @get:JvmName("currentInstance") val instance: App get() = getInstance()

        fun isNotDebugConfig(): Boolean {
            return true
        }

        fun log(message: String) {
        }
    }

    /**
     * Result callback handed to the SberPay configuration. Success and ConfigError are logged, and
     * any other result type is ignored.
     */
    private val initialiseSberSdkResult =
        fun(initResult: InitializationResult) {
            if (initResult is InitializationResult.Success) {
                log("success")
            } else if (initResult is InitializationResult.ConfigError) {
                log("error = ${initResult.message}")
            }
        }
}
