/*
 * Drives the home page and the app-wide paths around the screens (start-up, session, city, push
 * tokens, incoming pushes, links, analytics) through Robolectric against the server that
 * ApiService talks to. Each test seeds the default SharedPreferences or the server first, then
 * starts the UI through Screen, startMainActivity or startWith, acts through views or by calling a
 * service's callbacks directly, and finally checks what the views, the preferences, the
 * notification manager or the server now hold. Every test shares the one App instance and its
 * preferences, so anything stored must be committed before the activity or App.onCreate reads it.
 * Accounts come from registerUser through the API, while logInThroughUi goes through the app's own
 * phone and code screens.
 */
package ru.talvito.boobl

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cloud.mindbox.mobile_sdk.Mindbox
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.push.RemoteMessage as HmsRemoteMessage
import com.yandex.mapkit.MapKitFactory
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.presentation.activity.MainActivity
import ru.talvito.boobl.services.FCMService
import ru.talvito.boobl.services.HuaweiService
import ru.talvito.boobl.utils.MB_VIEW_PRODUCT
import ru.talvito.boobl.utils.MB_WEBSITE
import ru.talvito.boobl.utils.NotificationUtils
import spay.sdk.SPaySdkApp
import spay.sdk.api.SPayStage

/**
 * The home page (server blocks, banner and menu taps, video banners) and what runs around the
 * screens: the app's and the activity's start-up, the session and city kept between requests, push
 * tokens, incoming pushes, deep links and analytics. Phones 799901xxxxx.
 */
@RunWith(ShopTestRunner::class)
class HomeAndPushJobsTest {

    /**
     * Looked up again on every access rather than cached, so each test gets the App that
     * Robolectric built for it.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * The same default store that the app's keys (PREF_USER_TOKEN, GEO_CITY_XML_ID,
     * COOKIE_KEY_PHPSESSID and the UTM keys) are read from and checked against in these tests.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Test
    fun job02_browsesTheHomePageFilledFromTheServer() {
        val s = Screen()
        // The expectation is built from the server's own answer, so the test follows whatever
        // blocks the server returns instead of fixed strings.
        val page = runBlocking { ApiService.API.getMainPageAsync() }.data!!
        val list = s.activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        val seen = mutableSetOf<String>()
        // RecyclerView binds only the rows near the viewport, so each position is scrolled to and
        // waited for before its texts are collected, and seen gathers the texts of all rows.
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            waitFor("home row $i") { list.findViewHolderForAdapterPosition(i) != null }
            seen += Screen.texts(list.findViewHolderForAdapterPosition(i)!!.itemView)
        }
        // For example, two goods blocks with three items each give 8 strings; with the first
        // catalog name, the first article name and the brands header that makes 11. The check is
        // containment only, so other texts on screen do not fail it.
        val expected = listOfNotNull(page.goods1, page.goods2, page.goods3).flatMap { block -> listOf(block.title) + block.items!!.map { it.name } } +
            page.catalog!!.first().name + page.articles!!.first().name + "Бренды"
        assertTrue("home page shows $expected, shown: $seen", expected.all { it in seen })
    }

    @Test
    fun job03_tapsABannerAndAMenuItemToOpenTheirScreens() {
        val s = Screen()
        val pager = s.view<ViewPager2>(R.id.bannerViewPager)
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0, and the current banner's
        // view holder is reached through that list.
        val pages = pager.getChildAt(0) as RecyclerView
        waitFor("the first banner") { pages.findViewHolderForAdapterPosition(pager.currentItem) != null }
        pages.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.performClick()
        s.at(R.id.fragmentPromotionDetail)
        s.waitText("Скидки на боди")

        // The back stack returns to the main fragment first. The menu is then scrolled to position
        // 1 so that the item is bound before it is clicked by its text.
        s.nav.popBackStack()
        s.at(R.id.mainFragment)
        val menu = s.view<RecyclerView>(R.id.rvMainMenu)
        menu.scrollToPosition(1)
        s.click("Образы")
        s.at(R.id.fragmentFashionList)
    }

    @Test
    fun job04_opensTheProductOfAVideoBanner() {
        val s = Screen()
        val list = s.activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The video banner row sits at position 1 of the home list, so it is scrolled into view
        // before its button is looked up by text.
        list.scrollToPosition(1)
        s.click("Открыть на весь экран")
        s.waitText("Конструктор «Город»")
        // Both the current and the old price appear on the product that opens.
        assertTrue(s.shows("2 490") && s.shows("2 990"))
        assertTrue("a product in stock offers the cart, not the waiting list", s.shows("В корзину") && !s.shows("Сообщить о поступлении"))
    }

    @Test
    fun job84_appStartUpRestoresTheSessionAndTheCity() {
        val token = registerUser("79990100084", "Анна")
        // commit() writes synchronously, so the onCreate below reads the token and city as if a
        // previous run had left them.
        prefs.edit().putString(App.PREF_USER_TOKEN, token).putString(App.GEO_CITY_XML_ID, "3041").commit()
        // The process starts again: Android calls App.onCreate with what the last run stored.
        app.onCreate()
        // The city id comes back from the stored GEO_CITY_XML_ID value.
        assertEquals("3041", app.cityId)
        // The user's city on the server is the stored one, as the city list sets it.
        runBlocking { ApiService.API.setUserGeoposition(form("cityName" to "Хабаровск", "cityId" to "3041")) }
        // The payment SDK was configured by App.onCreate with this very application object and the
        // Prod stage.
        val payment = SPaySdkApp.getInstance().config!!
        assertTrue(payment.application === app && payment.stage == SPayStage.Prod)
        // The MapKit key is read by reflection from MapKitFactory's static apiKey field.
        assertEquals(App.YANDEX_MAPKIT_API_KEY, MapKitFactory::class.java.getDeclaredField("apiKey").apply { isAccessible = true }.get(null))

        // A fresh activity starts after the App was re-created, so the profile below reflects the
        // restored session.
        val s = Screen(startMainActivity())
        s.at(R.id.mainFragment)
        s.tab(5)
        s.at(R.id.fragmentProfile)
        s.waitText("Здравствуйте, Анна!")
        s.waitText("Хабаровск")
    }

    @Test
    fun job85_activityStartUpMakesTheNotificationChannelsAndDropsAnOldUtmSource() {
        // 91L keeps the sum in Long: 91 × 24 × 3600 × 1000 = 7,862,400,000 ms, so the source looks
        // saved 91 days ago, and the activity's start removes it.
        prefs.edit().putString(App.PREFS_TAG_UTM_SOURCE, "old_mailing")
            .putLong(App.PREFS_TAG_UTM_SOURCE_SAVED_TIME, System.currentTimeMillis() - 91L * 24 * 3600 * 1000).commit()
        val activity = startMainActivity()
        val channels = (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notificationChannels
        // Map equality means the ids must be exactly these three, with their localized names, and
        // any extra channel fails the check.
        assertEquals(
            mapOf(
                "notifications_channel_id_common" to activity.getString(R.string.defaultNotificationsChannelName),
                "notifications_channel_id_support" to activity.getString(R.string.supportNotificationsChannelName),
                "notifications_channel_id_orders" to activity.getString(R.string.ordersNotificationsChannelName),
            ),
            channels.associate { it.id to it.name.toString() }
        )
        assertNull(prefs.getString(App.PREFS_TAG_UTM_SOURCE, null))
    }

    @Test
    fun job86_logsInThenOutAndTheTokenIsKeptAndCleared() {
        registerUser("79990100086", "Борис")
        val s = Screen()
        // The anonymous session cookie is captured before log-in, so that after log-out a
        // different one can be required.
        val anonymousSession = prefs.getString(App.COOKIE_KEY_PHPSESSID, null)!!
        logInThroughUi(s, "79990100086")
        // The server knew the user by the Authorization-Token header.
        s.waitText("Здравствуйте, Борис!")
        // The token is held both in memory and in the preferences, and the two must agree.
        assertEquals(app.userToken, prefs.getString(App.PREF_USER_TOKEN, null))

        // The profile's menu rows sit inside the social-links container, which onStart empties, so
        // the user-data screen is opened by id, as the /personal/private/ link opens it.
        s.open(R.id.fragmentMyData)
        s.at(R.id.fragmentMyData)
        s.clickId(R.id.toolbarProfileData)
        s.click(app.getString(R.string.exit))
        // Log-out finishes asynchronously, so the test waits for the in-memory token to clear
        // before it checks the preferences.
        waitFor("the logged-out start") { app.userToken == null }
        assertNull(prefs.getString(App.PREF_USER_TOKEN, null))
        s.at(R.id.mainFragment)
        // The old anonymous session was dropped: the logged-out app got a new one from the server.
        waitFor("a new anonymous session") { prefs.getString(App.COOKIE_KEY_PHPSESSID, null).let { it != null && it != anonymousSession } }
        s.tab(5)
        s.at(R.id.fragmentProfileNoAuth)
    }

    @Test
    fun job87_theChosenCityGoesToTheServerAndStaysAfterLogIn() {
        // With no city stored, the start stops at the city chooser, so choosing a city is the
        // first step.
        val s = Screen(startMainActivity())
        s.at(R.id.fragmentChooseCity)
        s.click("Хабаровск")
        s.at(R.id.mainFragment)
        assertEquals("3041", prefs.getString(App.GEO_CITY_XML_ID, null))
        // The server side is checked through the API, apart from the stored preference.
        assertEquals("Хабаровск", runBlocking { ApiService.API.getPersonalInfoAsync() }.data?.currentCity?.name)
        registerUser("79990100087", "Вера")

        logInThroughUi(s, "79990100087")
        // Logging in does not replace the city chosen before it.
        assertEquals("3041", app.cityId)
        s.waitText("Ваш город: Хабаровск")
    }

    @Test
    fun job88_aNewPushTokenGoesOnForTheLoggedInUser() {
        // The availability answer is set to 0 only for this test. The finally block restores
        // SERVICE_MISSING so that later tests in the same JVM do not inherit it.
        HuaweiApiAvailability.setAnswerForTest(0)
        try {
            app.logIn(registerUser("79990100088", "Глеб"))
            startMainActivity()
            // The service is built and created directly, and onNewToken is called the way the push
            // system calls it.
            val service = Robolectric.buildService(HuaweiService::class.java).create().get()
            service.onNewToken("hms-token-88")
            assertEquals("hms-token-88", prefs.getString(HuaweiService.PREF_HUAWEI_TOKEN, null))
            // The push token reaches Mindbox asynchronously, so the test waits for it instead of
            // asserting right away.
            waitFor("the token handed to the push service") { Mindbox.pushToken == "hms-token-88" }
        } finally {
            HuaweiApiAvailability.setAnswerForTest(HuaweiApiAvailability.SERVICE_MISSING)
        }
    }

    @Test
    fun job89_anIncomingPushIsShownWithItsLinkOnItsChannel() {
        // Without this permission the shadow notification manager would receive no notification on
        // API levels that require it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        startMainActivity()
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        // The gcm.n.* data keys carry the title and body as the message's notification part. The
        // deeplink and channel_id entries steer where the notification goes and what it opens.
        service.onMessageReceived(
            RemoteMessage.Builder("shop@fcm.googleapis.com")
                .addData("deeplink", "kidsshop://order/125")
                .addData("channel_id", "notifications_channel_id_orders")
                .addData("gcm.n.e", "1")
                .addData("gcm.n.title", "Заказ №125 собран")
                .addData("gcm.n.body", "Можно забирать")
                .build()
        )
        // single() also asserts that exactly one notification was posted for this push.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("notifications_channel_id_orders", notification.channelId)
        assertEquals("Заказ №125 собран", shadowOf(notification).contentTitle)
        // Tapping the notification fires an intent whose data is the push's deeplink unchanged.
        assertEquals(Uri.parse("kidsshop://order/125"), shadowOf(notification.contentIntent).savedIntent.data)
        waitFor("the order number handed to the orders list") {
            // The order number 125 is taken from the link's path and posted as an event for the
            // orders list.
            app.updateOrderNotificationsEvent.value?.peekContent() == "125"
        }
        // An HMS push with neither a link nor a channel goes to the common channel.
        Robolectric.buildService(HuaweiService::class.java).create().get()
            .onMessageReceived(HmsRemoteMessage("{}", HmsRemoteMessage.Notification("Новинки недели", "Загляните в каталог")))
        // The second notification is the one not on the orders channel, and single() requires
        // exactly one of those.
        val common = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single { it.channelId != "notifications_channel_id_orders" }
        assertEquals(NotificationUtils.NOTIFICATIONS_CHANNEL_ID_COMMON, common.channelId)
        assertEquals("Новинки недели", shadowOf(common).contentTitle)
    }

    @Test
    fun job90_linksOpenTheirScreensAndPersonalOnesAskToLogIn() {
        // A stored city keeps the start from stopping at the city chooser, so the link's screen
        // opens directly.
        prefs.edit().putString(App.GEO_CITY_XML_ID, "3040").commit()
        val controller = startWith(Intent(Intent.ACTION_VIEW, Uri.parse("https://kidsshop.example/product/kurtka-puhovaya/")))
        val s = Screen(controller.get())
        s.at(R.id.fragmentDetailPage)
        s.waitText("Куртка пуховая")

        // The second link is delivered to the running activity through newIntent. Being personal
        // and arriving while logged out, it only shows the log-in message and leaves the product
        // page in place.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("kidsshop://orders")))
        s.waitText(app.getString(R.string.authNeededForOrdersMessage))
        s.at(R.id.fragmentDetailPage)
    }

    @Test
    fun job91_openingAProductReportsItsView() {
        val s = Screen()
        // Only operations recorded after this count are considered, since Mindbox.operations keeps
        // growing across tests.
        val before = Mindbox.operations.size
        // The product card is bound only once its row at position 4 is scrolled into view.
        s.activity.findViewById<RecyclerView>(R.id.recyclerView)!!.scrollToPosition(4)
        s.click("Медведь Тедди")
        s.at(R.id.fragmentDetailPage)
        waitFor("the product view reported") { Mindbox.operations.drop(before).any { it.first == MB_VIEW_PRODUCT } }
        val viewed = Mindbox.operations.drop(before).first { it.first == MB_VIEW_PRODUCT }.second.viewProduct!!
        // The product is identified to analytics by its slug under the MB_WEBSITE key.
        assertEquals(mapOf(MB_WEBSITE to "medved-teddy"), viewed.productGroup!!.ids!!.ids)
    }

    /** Registers a user on the server as the registration screen does; returns the token. */
    private fun registerUser(phone: String, name: String): String = runBlocking {
        SmsLog.lastCodeFor(phone)
        // The code request comes first, and the code it produces is read back from SmsLog for the
        // registration form.
        ApiService.API.getCodeAuth(form("PHONE" to phone))
        ApiService.API.userRegistration(
            form("PHONE" to phone, "CODE" to SmsLog.lastCodeFor(phone)!!, "NAME" to name, "LAST_NAME" to "Тестов",
                "EMAIL" to "", "AGREEMENT" to "YES")
        ).data!!.token!!
    }

    /**
     * Each pair becomes one form-data part, in the order given.
     */
    private fun form(vararg parts: Pair<String, String>) =
        MultipartBody.Builder().setType(MultipartBody.FORM).apply { parts.forEach { addFormDataPart(it.first, it.second) } }.build()

    /** Logs in from the profile tab with the phone and the SMS code, as a user does. */
    private fun logInThroughUi(s: Screen, phone: String) {
        s.tab(5)
        s.click("Войти")
        val field = s.view<TextView>(R.id.phoneField)
        // Characters are appended one at a time, as typing would, so the field's listeners see
        // each step.
        phone.forEach { field.append(it.toString()) }
        s.clickId(R.id.getCodeBtn)
        s.at(R.id.fragmentAuthorizationTwo)
        // Entering the code alone moves on to the profile; no button is pressed.
        s.view<EditText>(R.id.codeField).setText(SmsLog.lastCodeFor(phone))
        s.at(R.id.fragmentProfile)
    }

    private fun startWith(intent: Intent): ActivityController<MainActivity> {
        // The Firebase provider is set up under its authority before the activity, as the
        // manifest's provider would be on a real start, so that Firebase calls during start-up
        // find it.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "ru.talvito.boobl.firebaseinitprovider")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }
}
