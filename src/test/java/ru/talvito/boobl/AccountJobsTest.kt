/*
 * Robolectric end-to-end tests of the account screens, each starting the app through Screen and
 * checking both the screen reached and what the server then holds. Tests move through the UI by
 * bottom tab, view id and visible text, and read SMS and e-mail codes from SmsLog. Server-side
 * results are read back with runBlocking calls on ApiService.API, and later effects are polled
 * with waitFor, which throws an AssertionError when it times out. Helpers set up a logged-in or
 * returning user, block a number on the shared test server, and open the code screen or the My
 * data form ready for editing.
 */
package ru.talvito.boobl

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.google.android.material.appbar.MaterialToolbar
import com.huawei.hms.api.HuaweiApiAvailability
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowListPopupWindow
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.ChangeCartCountBody
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.dialogs.ChangePhoneDialog

/**
 * Account jobs: the logged-out profile, log-in by phone and SMS code, registration, club
 * card, profile, personal data, e-mail, log-out, account deletion, children, addresses, city and
 * mailing consents, each from the app's start.
 */
@RunWith(ShopTestRunner::class)
class AccountJobsTest {

    /** SmsLog hears the server's log only once it is loaded: load it before any code is asked for. */
    @Before
    fun listenToSms() = SmsLog.flush()

    @Test
    fun job54_loggedOutProfileOffersTheLogIn() {
        val s = Screen()
        // Tab 5 is the profile tab: every test here that starts from it lands on fragmentProfile
        // or fragmentProfileNoAuth.
        s.tab(5)
        s.at(R.id.fragmentProfileNoAuth)
        s.waitText("2.8.1")
        s.clickId(R.id.enterBtn)
        s.at(R.id.fragmentAuthorizationOne)
    }

    @Test
    fun job55_phoneAsksTheServerForAnSmsCode() {
        // Eleven digits; the last one is held back below to check the rule that enables the code
        // button.
        val phone = "79990555001"
        val s = Screen()
        s.tab(5)
        s.clickId(R.id.enterBtn)
        s.at(R.id.fragmentAuthorizationOne)
        val getCode = s.view<TextView>(R.id.getCodeBtn)
        // dropLast leaves ten digits, one short of a full number, so the code button must stay
        // off.
        typePhone(s, phone.dropLast(1))
        assertFalse("an incomplete number asks for no code", getCode.isEnabled)
        // The final digit is appended to the live Editable, which runs the field's text watchers
        // just as typing does.
        s.view<EditText>(R.id.phoneField).text.append(phone.last())
        assertTrue(getCode.isEnabled)
        getCode.performClick()
        s.at(R.id.fragmentAuthorizationTwo)
        // Asserted on the server side: the request actually reached the server and sent a code,
        // not just moved the screen on.
        assertNotNull("the server sent an SMS code", SmsLog.lastCodeFor(phone))
        // The raw 79990555001 is shown as +7 (999) 055-50-01: the leading 7 becomes +7 and the
        // remaining ten digits are grouped 3-3-2-2.
        s.waitText("+7 (999) 055-50-01")
    }

    @Test
    fun job55_aPastedNumberStartingWith8ReadsAsPlus7() {
        val s = Screen()
        s.tab(5)
        s.clickId(R.id.enterBtn)
        // A pasted number with a leading 8 is rewritten to +7 with the same grouping, and it
        // counts as complete, which enables the button.
        s.view<EditText>(R.id.phoneField).text.append("8 (999) 055-50-02")
        assertEquals("+7 (999) 055-50-02", s.view<EditText>(R.id.phoneField).text.toString())
        assertTrue(s.view<TextView>(R.id.getCodeBtn).isEnabled)
    }

    @Test
    fun job56_knownUserEntersTheCodeAndComesBackToTheCart() {
        val phone = "79990555002"
        // Registered beforehand, so the right code logs in directly instead of leading to the
        // registration form.
        register(phone, "Олег")
        val s = Screen()
        s.tab(3)
        s.at(R.id.cartFragment)
        // Opened with extra_where_from set to 1; after the code the test expects to return to the
        // cart, not to the profile.
        s.open(R.id.fragmentAuthorizationOne, "extra_where_from" to 1)
        typePhone(s, phone)
        s.clickId(R.id.getCodeBtn)
        s.at(R.id.fragmentAuthorizationTwo)
        s.waitText("Получить новый код можно через")
        // While the resend countdown runs, the new-code button is absent from the hierarchy, so
        // findId returns null.
        assertNull("no new code while the timer counts", s.findId(R.id.getNewCodeBtn))
        // Setting the whole code at once submits it; no confirm tap follows before the cart is
        // expected.
        s.view<TextView>(R.id.codeField).text = SmsLog.lastCodeFor(phone)
        s.at(R.id.cartFragment)
        assertNotNull(App.instance.userToken)
    }

    @Test
    fun job57_newPhoneRegistersWithNameAndEmail() {
        val phone = "79990555003"
        // A number the server does not know yet, so the right code leads to the registration form.
        val s = codeScreenFor(phone)
        s.view<TextView>(R.id.codeField).text = SmsLog.lastCodeFor(phone)
        s.at(R.id.fragmentRegistration)
        val register = s.view<TextView>(R.id.registerBtn)
        s.view<TextView>(R.id.editTextFieldName).text = "Анна"
        s.view<TextView>(R.id.editTextFieldSurname).text = "Петрова"
        s.view<TextView>(R.id.editTextFieldEmail).text = "anna.example.com"
        // With no @ in the e-mail the button stays off, even though name and surname are already
        // filled.
        assertFalse("an e-mail without @ is refused", register.isEnabled)
        s.view<TextView>(R.id.editTextFieldEmail).text = "anna@example.com"
        assertTrue(register.isEnabled)
        assertTrue("the mailing switch starts on, as the form sends it", s.view<CompoundButton>(R.id.switchWidget).isChecked)
        // Layout check: the switch's right edge must lie within its parent's width, so the thumb
        // is not clipped.
        s.view<CompoundButton>(R.id.switchWidget).let { assertTrue("the mailing switch's thumb on the screen", it.right <= (it.parent as View).width) }
        register.performClick()
        s.at(R.id.fragmentClubRegistration)
        // Registering logs the user in at once: a token exists before any further step.
        assertNotNull(App.instance.userToken)
        // The name is read back from the server with the new token, which proves it was sent and
        // not only shown on screen.
        assertEquals("Анна", runBlocking { ApiService.API.getPersonalInfoAsync() }.data!!.personalInfo!!.name)
    }

    @Test
    fun job58_clubCardFromTheProfileShowsItsBarcode() {
        loggedIn("79990555004", "Карина")
        val s = profile()
        s.clickId(R.id.clubMenuItem)
        s.at(R.id.fragmentClubCard)
        s.clickId(R.id.createCardBtn)
        // Polls the server until the club card has a number; waitForValue hands back that number
        // once it is non-null.
        val card = waitForValue("the card on the server") { runBlocking { ApiService.API.getPersonalInfoAsync() }.data?.club_card?.cards_number }
        // The number view can appear after the card exists, so a null from findId simply counts as
        // not yet.
        waitFor("the card's number under its barcode") { s.findId(R.id.barcodeNum)?.let { (it as TextView).text.toString() } == card }
        waitFor("the barcode drawn (Glide loads it)") { s.view<ImageView>(R.id.barcodeImage).drawable != null }
        s.clickId(R.id.buttonClubRules)
        s.at(R.id.helpDetailFragment)
    }

    @Test
    fun job58_cardMadeRightAfterRegistration() {
        val phone = "79990555018"
        val s = codeScreenFor(phone)
        s.view<TextView>(R.id.codeField).text = SmsLog.lastCodeFor(phone)
        s.at(R.id.fragmentRegistration)
        s.view<TextView>(R.id.editTextFieldName).text = "Нина"
        s.view<TextView>(R.id.editTextFieldSurname).text = "Орлова"
        s.view<TextView>(R.id.editTextFieldEmail).text = "nina@example.com"
        s.clickId(R.id.registerBtn)
        s.at(R.id.fragmentClubRegistration)
        s.clickId(R.id.createCardBtn)
        // A card made from the post-registration screen leads to its own confirmation screen; the
        // same card is then expected under the profile's club item.
        s.at(R.id.fragmentClubCardCreated)
        val card = runBlocking { ApiService.API.getPersonalInfoAsync() }.data?.club_card?.cards_number
        assertNotNull(card)
        s.click("Понятно")
        s.at(R.id.fragmentProfile)
        s.clickId(R.id.clubMenuItem)
        s.at(R.id.fragmentClubCard)
        waitFor("the card just made under its barcode") { s.findId(R.id.barcodeNum)?.let { (it as TextView).text.toString() } == card }
        // Once the account holds a card, the create button is no longer shown.
        assertNull("no second card offered", s.findId(R.id.createCardBtn))
    }

    @Test
    fun job59_profileHomeShowsNameCityOrdersAndLinks() {
        loggedIn("79990555005", "Лев")
        // Placed through the API with the current token, so the order belongs to this user and
        // should appear in the recent list.
        val orderId = placeOrder()
        val s = profile()
        s.waitText("Здравствуйте, Лев!")
        s.waitText("Ваш город: Владивосток")
        waitFor("the social links") { s.view<ViewGroup>(R.id.iconContainer).childCount > 0 }
        // The adapter may still be null before data arrives, so a missing adapter counts as zero
        // rows.
        waitFor("the order in the recent orders") { (s.view<RecyclerView>(R.id.ordersRV).adapter?.itemCount ?: 0) > 0 }
        s.waitText(orderId)
        s.click("8 (800) 000-00-00")
        // The link starts an activity with a tel: URI built from the displayed number exactly as
        // shown, spaces and brackets included.
        assertEquals("tel:8 (800) 000-00-00", shadowOf(s.activity).nextStartedActivity.data.toString())
    }

    @Test
    fun job60_emailConfirmationLinkConfirmsTheEmail() {
        val phone = "79990555006"
        loggedIn(phone, "Зоя")
        // The test relies on the account's e-mail being u, then the phone, at example.com; SmsLog
        // keys e-mail codes by address.
        val email = "u$phone@example.com"
        // The code mailed at registration, kept so the confirmation mail can be told apart from
        // it.
        val sentAtRegistration = SmsLog.lastCodeFor(email)
        val s = profile()
        s.clickId(R.id.confirmEmailBtn)
        // Only a code that differs from the registration one counts; the same code again would
        // read as nothing new sent.
        val code = waitForValue("the confirmation e-mail") { SmsLog.lastCodeFor(email)?.takeIf { it != sentAtRegistration } }
        s.waitText("Мы отправили ссылку для подтверждения на вашу почту")
        s.click("Хорошо")
        // The link as the mail would carry it, with EMAIL and CODE query parameters, handed to the
        // activity's deeplink handler.
        s.activity.resolveDeeplink(Uri.parse("https://kidsshop.example/?confirm_email=yes&EMAIL=$email&CODE=$code"))
        waitFor("the e-mail confirmed on the server") {
            runBlocking { ApiService.API.getPersonalInfoAsync() }.data?.personalInfo?.is_email_confirmed == true
        }
    }

    @Test
    fun job61_editedNameIsSavedAndADiscardedOneIsNot() {
        val s = myData("79990555007")
        s.view<TextView>(R.id.editTextFieldName).text = "Павел"
        s.clickId(R.id.saveBtn)
        // Saving is checked on the server, not on the form.
        waitFor("the new name on the server") { serverName() == "Павел" }
        // The form reloads after a save; it can be edited again once its save button is off.
        waitFor("the form reloaded") { s.findId(R.id.saveBtn)?.isEnabled == false }
        // An unsaved change followed by back; the dialog's secondary button is the one that
        // discards it.
        s.view<TextView>(R.id.editTextFieldName).text = "Иван"
        back(s)
        s.clickId(R.id.buttonSecondary)
        s.at(R.id.fragmentProfile)
        // After discarding, the server still holds the name saved earlier.
        assertEquals("Павел", serverName())
    }

    @Test
    fun job61_aBirthDateInTheFutureCannotBeSaved() {
        val s = myData("79990555031")
        // A birth date in 2099 keeps save off even though the name also changed, which would
        // otherwise enable it.
        s.view<TextView>(R.id.editTextFieldDate).text = "01.01.2099"
        s.view<TextView>(R.id.editTextFieldName).text = "Павел"
        assertFalse(s.view<View>(R.id.saveBtn).isEnabled)
    }

    @Test
    fun job61_theCitySuggestionsFollowWhatIsTyped() {
        val s = myData("79990555032")
        val city = s.view<AutoCompleteTextView>(R.id.editTextFieldCity)
        // Lists the adapter's current items as strings; a missing adapter gives an empty list.
        val suggested = { (0 until (city.adapter?.count ?: 0)).map { city.adapter.getItem(it).toString() } }
        city.setText("Влад")
        waitFor("Владивосток suggested") { suggested().any { "Владивосток" in it } }
        var tries = 0
        waitFor("Хабаровск suggested in its place") {
            // The query is set again on polls 0, 10, 20 and so on, so a list that answered an
            // earlier query gets a fresh request.
            if (tries++ % 10 == 0) city.setText("Хаба")
            // Both must hold: the new city present and the old one gone, so results left over from
            // the first query do not pass.
            suggested().let { list -> list.any { "Хабаровск" in it } && list.none { "Владивосток" in it } }
        }
    }

    @Test
    fun job62_blockedPhoneAsksToCallSupportAndClosingLogsOut() {
        val s = blockedUserStarts("79990555016")
        // Cancelling the change-phone dialog is the closing action; the test expects it to drop
        // the token.
        changePhoneDialog(s).dialog!!.cancel()
        waitFor("the token dropped") { App.instance.userToken == null }
        s.tab(5)
        s.at(R.id.fragmentProfileNoAuth)
    }

    @Test
    fun job62_blockedMeanwhileTheProfileTabAsksToCallSupportAndDialingKeepsTheToken() {
        loggedIn("79990555017", "Рита")
        // Stores a city so the app starts on the home page instead of the city list.
        returningUser()
        val s = Screen()
        // Activity-scoped, so this is the same view model instance that the activity's own screens
        // use.
        val main = ViewModelProvider(s.activity)[MainActivityViewModel::class.java]
        // The home page loads the user's data while the number is still valid, so the block below
        // happens after that load.
        waitFor("the user's data on the home page") { main.userPersonalInfo != null && main.userOrderList != null }
        // Blocked only now, so the profile tab has to discover the block through its own request.
        blockOnServer("79990555017")
        s.tab(5)
        s.at(R.id.fragmentProfile)
        s.waitText("Номер телефона изменён или заблокирован")
        s.click("позвоните нам")
        val dial = shadowOf(s.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // This number uses U+2013 dashes, unlike the hyphens in the profile's tel link that job59
        // checks.
        assertEquals("tel:8 (800) 000\u201300\u201300", dial.data.toString())
        // Dialing support keeps the user logged in, whereas closing the dialog in job62's first
        // test logs out.
        assertNotNull(App.instance.userToken)
    }

    @Test
    fun job63_logOutFromMyDataDropsTheToken() {
        loggedIn("79990555008", "Ира")
        val s = profile()
        s.clickId(R.id.dataMenuItem)
        s.at(R.id.fragmentMyData)
        // The toolbar's menu action is run by id instead of a tap; it shows the log-out choice.
        s.view<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.toolbarProfileData, 0)
        s.click("Выйти")
        waitFor("the token dropped") { App.instance.userToken == null }
        s.tab(5)
        s.at(R.id.fragmentProfileNoAuth)
    }

    @Test
    fun job64_deletedAccountIsGoneFromTheServer() {
        val token = loggedIn("79990555009", "Дина")
        val s = profile()
        s.clickId(R.id.dataMenuItem)
        s.at(R.id.fragmentMyData)
        s.clickId(R.id.deleteAccContainer)
        s.click("Удалить аккаунт")
        waitFor("the token dropped") { App.instance.userToken == null }
        // With the old token the children call returns no data once the account is deleted.
        assertEquals(null, runBlocking { ApiService.API.getChildrenListAsync(token) }.data)
    }

    @Test
    fun job65_childIsListedAndDeleted() {
        val token = loggedIn("79990555010", "Ольга")
        // Added through the API, so the list starts with exactly one child.
        runBlocking { ApiService.API.addChildAsync(token, "F", "Маша", "01.02.2020", "Мама") }
        val s = profile()
        s.clickId(R.id.childrenMenuItem)
        s.at(R.id.fragmentMyChildren)
        s.waitText("Маша")
        s.clickId(R.id.delete)
        s.click("Удалить")
        waitFor("the child gone from the list") { !s.shows("Маша") }
        // Deleting from the list also removes the child on the server: zero children remain.
        assertEquals(0, runBlocking { ApiService.API.getChildrenListAsync(token) }.data!!.myChildren!!.size)
    }

    @Test
    fun job66_childAddedThroughTheFormIsHeldByTheServer() {
        val token = loggedIn("79990555011", "Ольга")
        val s = profile()
        s.clickId(R.id.childrenMenuItem)
        s.at(R.id.fragmentMyChildren)
        s.click("Добавить ребёнка")
        s.at(R.id.fragmentAddChild)
        val save = s.view<View>(R.id.saveChildBtn)
        s.clickId(R.id.girlCard)
        s.view<TextView>(R.id.editTextFieldName).text = "Маша"
        s.view<TextView>(R.id.editTextFieldDate).text = "01.02.2020"
        // Gender, name and date alone leave save off; a relation is also required.
        assertFalse("no relation yet", save.isEnabled)
        // Passing false sets the text without filtering, so no suggestion popup opens.
        s.view<AutoCompleteTextView>(R.id.editTextFieldRelationDegree).setText("Мама", false)
        s.view<TextView>(R.id.editTextFieldName).text = "Маша"
        assertTrue(save.isEnabled)
        save.performClick()
        s.at(R.id.fragmentMyChildren)
        s.waitText("Маша")
        assertEquals("Маша", runBlocking { ApiService.API.getChildrenListAsync(token) }.data!!.myChildren!!.single().name)
    }

    @Test
    fun job67_addressIsListedAndDeleted() {
        loggedIn("79990555012", "Гриша")
        runBlocking { ApiService.API.addDeliveryAddressAsync("Приморский край", "Владивосток", "ул Светланская", "10", "5", "690091", "", "", "", "", "", "") }
        val s = profile()
        s.clickId(R.id.addressMenuItem)
        s.at(R.id.addressesFragment)
        s.waitText("Светланская")
        s.clickId(R.id.delete)
        s.click("Удалить")
        waitFor("the address gone") { !s.shows("Светланская") }
        // The list call answers an empty list, not null, once the last address is gone.
        assertEquals(0, runBlocking { ApiService.API.getAddressListAsync() }.data!!.size)
    }

    @Test
    fun job68_addressPickedFromTheSuggestionsIsSaved() {
        loggedIn("79990555013", "Вика")
        val s = profile()
        s.clickId(R.id.addressMenuItem)
        s.at(R.id.addressesFragment)
        s.click("Добавить новый адрес")
        s.at(R.id.addAddressFragment)
        val field = s.view<AutoCompleteTextView>(R.id.editTextFieldAddress)
        field.setText("Алеутская, д 17")
        // Suggestions arrive from a request, so the adapter is polled until it has at least one
        // item.
        waitFor("the suggestions") { (field.adapter?.count ?: 0) > 0 }
        pickSuggestion(field, 0)
        s.view<TextView>(R.id.editTextRoom).text = "12"
        assertTrue("a suggestion with a house allows saving", s.view<View>(R.id.saveAddressBtn).isEnabled)
        s.clickId(R.id.saveAddressBtn)
        s.at(R.id.addressesFragment)
        s.waitText("Алеутская")
        val address = runBlocking { ApiService.API.getAddressListAsync() }.data!!.single()
        // The street is saved with the prefix the suggestion carries, and the room as typed by
        // hand.
        assertEquals("ул Алеутская" to "12", address.street to address.room)
    }

    @Test
    fun job76_cityChosenFromTheListIsShownOnTheProfile() {
        loggedIn("79990555014", "Глеб")
        val s = profile()
        s.clickId(R.id.cityLocation)
        s.at(R.id.fragmentChooseCity)
        s.click("Хабаровск")
        s.at(R.id.fragmentProfile)
        s.waitText("Ваш город: Хабаровск")
    }

    @Test
    fun job76_cityChosenOnAnotherDeviceAsksToConfirmThisOne() {
        loggedIn("79990555019", "Ян")
        // The user chose Khabarovsk on another device; this one keeps Vladivostok.
        runBlocking { ApiService.API.setUserGeoposition(form("cityId" to "3041")) }
        returningUser()
        // Not startAtHome: it would take the city list for a first start's and pick its first city.
        val s = Screen(startMainActivity())
        s.at(R.id.fragmentChooseCity)
        // The prompt names the city stored on this device, not the one just set on the server.
        s.waitText("Ваш город — Владивосток?")
        s.click("Да")
        waitFor("this device's city kept on the server") {
            // Answering yes writes back the id that returningUser stored, replacing the one set
            // from the other device.
            runBlocking { ApiService.API.getPersonalInfoAsync() }.data?.currentCity?.id == "3040"
        }
    }

    @Test
    fun job76_firstStartDetectsTheCityFromTheDevicesLocation() {
        // Any answer other than SERVICE_MISSING applies to this test only; finally puts
        // SERVICE_MISSING back so later tests in the same JVM start from it again.
        HuaweiApiAvailability.setAnswerForTest(0)
        try {
            shadowOf(App.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            // The fix carries the current time.
            val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.4802; longitude = 135.0719; time = System.currentTimeMillis() }
            shadowOf(App.instance.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
            val s = Screen(startMainActivity())
            s.at(R.id.fragmentChooseCity)
            s.waitText("Ваш город: Хабаровск")
            // The detected city is also stored under GEO_CITY_XML_ID, the same key that
            // returningUser writes.
            assertEquals("3041", PreferenceManager.getDefaultSharedPreferences(App.instance).getString("GEO_CITY_XML_ID", null))
        } finally {
            HuaweiApiAvailability.setAnswerForTest(HuaweiApiAvailability.SERVICE_MISSING)
        }
    }

    @Test
    fun codeRules_wrongCodeIsRefusedAndNoTokenKept() {
        val phone = "79990555020"
        register(phone, "Тим")
        val s = codeScreenFor(phone)
        val right = SmsLog.lastCodeFor(phone)!!
        // A wrong code is any four digits other than the right one: 1111 if the right code is
        // 0000, otherwise 0000.
        s.view<TextView>(R.id.codeField).text = if (right == "0000") "1111" else "0000"
        waitFor("the code marked wrong") { s.findId(R.id.incorrectCode) != null }
        // A refused code leaves no token behind.
        assertEquals(null, App.instance.userToken)
        // The right code typed into the same field afterwards still logs in, so one refusal does
        // not lock the screen.
        s.view<EditText>(R.id.codeField).setText(right)
        s.at(R.id.fragmentProfile)
        assertNotNull(App.instance.userToken)
    }

    @Test
    fun sessionRules_tokenTheShopNoLongerKnowsIsDropped() {
        // A token the server never issued; the app is expected to drop it on start.
        App.instance.logIn("0123456789abcdef")
        returningUser()
        val s = Screen()
        waitFor("the unknown token dropped") { App.instance.userToken == null }
        s.tab(5)
        s.at(R.id.fragmentProfileNoAuth)
    }

    @Test
    fun job77_mailingSwitchIsKeptByTheServer() {
        loggedIn("79990555015", "Вера")
        val s = profile()
        s.clickId(R.id.settingMenuItem)
        s.at(R.id.fragmentSettings)
        val sms = s.view<CompoundButton>(R.id.switchSMS)
        // Tapped only when the switch is both enabled and on, so the click turns SMS consent off.
        waitFor("the switches on") { sms.isEnabled && sms.isChecked }
        sms.performClick()
        waitFor("the server to hold the new SMS consent") {
            // The new consent is read back through the settings call.
            runBlocking { ApiService.API.getSettingsAsync() }.data?.sms == false
        }
    }

    /**
     * Starts the app and opens the profile tab, expecting the logged-in profile.
     */
    private fun profile(): Screen = Screen().also {
        it.tab(5)
        it.at(R.id.fragmentProfile)
    }

    /** Logs in [phone] as Пётр and opens My data from the profile, once its form is filled. */
    private fun myData(phone: String): Screen {
        loggedIn(phone, "Пётр")
        val s = profile()
        s.clickId(R.id.dataMenuItem)
        s.at(R.id.fragmentMyData)
        // Returns only once the server's name is in the field, so a test's edits come after the
        // form has been filled.
        waitFor("my data filled") { s.view<TextView>(R.id.editTextFieldName).text.toString() == "Пётр" }
        return s
    }

    /** A user who has started the app before: a city is stored, so no city list comes first. */
    private fun returningUser() {
        // commit writes synchronously, so the stored city is there before the next Screen starts
        // the app.
        PreferenceManager.getDefaultSharedPreferences(App.instance).edit().putString("GEO_CITY_XML_ID", "3040").commit()
    }

    /**
     * A returning user whose number the shop has since blocked starts the app: the home page asks the
     * shop for the user's data at once and shows the refusal.
     */
    private fun blockedUserStarts(phone: String): Screen {
        loggedIn(phone, "Рита")
        blockOnServer(phone)
        returningUser()
        // Returns once the refusal shows, with the dialog already on screen.
        return Screen().also { it.waitText("Номер телефона изменён или заблокирован") }
    }

    /**
     * The one server of the test JVM, as the JUnit class loader's ShopTestRunner holds it: a test
     * naming ShopTestRunner.server reaches the sandbox's own copy of that class, which starts another.
     */
    private fun blockOnServer(phone: String) {
        // The system class loader returns the ShopTestRunner class that the JUnit runner itself
        // uses, and so its running server.
        val runner = ClassLoader.getSystemClassLoader().loadClass(ShopTestRunner::class.java.name)
        // Companion is the static field that holds the Kotlin companion object; getServer is the
        // getter of its server property.
        val companion = runner.getField("Companion").get(null)
        val server = companion.javaClass.getMethod("getServer").invoke(companion)
        // Called by name: the sandbox may hold its own copy of the server's class.
        server.javaClass.getMethod("block", String::class.java).invoke(server, phone)
    }

    private fun changePhoneDialog(s: Screen): ChangePhoneDialog {
        // The nav host's primary navigation fragment is the screen on show; the dialog is its
        // child, found by its tag.
        val host = s.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        return host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager
            .findFragmentByTag("tag_change_phone_dialog") as ChangePhoneDialog
    }

    /** Taps the toolbar's back arrow. */
    private fun back(s: Screen) {
        val toolbar = s.view<MaterialToolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
    }

    private fun serverName() = runBlocking { ApiService.API.getPersonalInfoAsync() }.data?.personalInfo?.name

    private fun <T> waitForValue(what: String, get: () -> T?): T {
        var value: T? = null
        // The value is kept from the same call that passed the check, so the result is never a
        // second, different read.
        waitFor(what) { get().also { value = it } != null }
        // Never null here, because waitFor returns only after the check passed and throws on
        // timeout.
        return value!!
    }


    /** An order of the logged-in user, delivered by courier, as the shop holds it; its number. */
    private fun placeOrder(): String = runBlocking {
        // One piece of offer 2211 goes into the cart before ordering.
        ApiService.API.changeCartCount(ChangeCartCountBody(ChangeCartCountBody.Product("2211", "1")))
        // Positional arguments in the API's declared order, then the named ones; !! fails the test
        // if the answer lacks an order id.
        ApiService.API.ordering("Лев", "Тестов", "+79990555005", null, null, null, null, null, null, 1L, 1L, "3",
            null, null, null, "г Владивосток, ул Светланская, д 10", null, null, null, null, null, null, null, null, null,
            null, null, soaAction = "saveOrderAjax", utmSource = null, pvzIndex = null, deviceUUID = null, operation = null,
            mindbox = null, endpointId = null, productOutCode = emptyMap()).data!!.orderId!!
    }

    /** From the profile's "log in": types [phone] and asks for the code; on the code screen. */
    private fun codeScreenFor(phone: String): Screen = Screen().also { s ->
        s.tab(5)
        s.clickId(R.id.enterBtn)
        typePhone(s, phone)
        s.clickId(R.id.getCodeBtn)
        // Ends on the code screen with the code already sent, so SmsLog can supply it.
        s.at(R.id.fragmentAuthorizationTwo)
    }

    /** Types [phone] key by key, as PhoneFilter formats it. */
    private fun typePhone(s: Screen, phone: String) {
        val field = s.view<EditText>(R.id.phoneField)
        // Each character goes to the live Editable on its own, so the field reformats after every
        // key.
        phone.forEach { field.text.append(it) }
    }
}
