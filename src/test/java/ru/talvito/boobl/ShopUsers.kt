/*
 * Prepares server-side state for the job tests through the app's ApiService.API client, blocking
 * with runBlocking. form builds multipart bodies. register requests a code, reads it from SmsLog
 * and creates the user. loggedIn gives the token to App, and placeOrder fills the cart and submits
 * an order. logInThroughTheApp and pickSuggestion drive the UI instead, through Screen and
 * waitFor.
 */
package ru.talvito.boobl

import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import org.robolectric.shadows.ShadowListPopupWindow
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.ChangeCartCountBody

/** The job tests' users and orders, made on the stand-in server through the app's own API client. */

/** A form as the app's API sends it. */
fun form(vararg fields: Pair<String, String>) = MultipartBody.Builder().setType(MultipartBody.FORM)
    .apply { fields.forEach { addFormDataPart(it.first, it.second) } }.build()

/** Registers [phone] with the shop server through the app's API and gives back the token. */
fun register(phone: String, name: String = "Тест"): String = runBlocking {
    // Touching SmsLog here installs its log handler before the code is requested, so the server's
    // line with the new code is captured; the result itself is ignored.
    SmsLog.lastCodeFor(phone)
    ApiService.API.getCodeAuth(form("PHONE" to phone))
    // The code is the one just logged for this phone, and !! fails setup if none was captured.
    ApiService.API.userRegistration(
        form("PHONE" to phone, "CODE" to SmsLog.lastCodeFor(phone)!!, "NAME" to name, "LAST_NAME" to "Тестова",
            "EMAIL" to "u$phone@example.com", "AGREEMENT" to "NO")
    ).data!!.token!!
}

/** A registered user whose token the app holds before it starts. */
fun loggedIn(phone: String, name: String = "Тест"): String = register(phone, name).also { App.instance.logIn(it) }

/** Registers [phone] on the server, then logs in through the app's screens and lands on the profile. */
fun logInThroughTheApp(phone: String): Screen {
    register(phone)
    val s = Screen()
    s.tab(5)
    s.at(R.id.fragmentProfileNoAuth)
    s.clickId(R.id.enterBtn)
    s.at(R.id.fragmentAuthorizationOne)
    // Formats the 11-digit phone the way the field's mask shows it: 79990810001 becomes '+7 (999)
    // 081-00-01'.
    s.view<TextView>(R.id.phoneField).text = "+7 (${phone.substring(1, 4)}) ${phone.substring(4, 7)}-${phone.substring(7, 9)}-${phone.substring(9)}"
    s.clickId(R.id.getCodeBtn)
    s.at(R.id.fragmentAuthorizationTwo)
    // No further tap follows: entering the code is expected to lead to the profile on its own.
    s.view<TextView>(R.id.codeField).text = SmsLog.lastCodeFor(phone)
    s.at(R.id.fragmentProfile)
    return s
}

/** Setup: [qty] of [offer] (two bottles) in the cart ordered for pickup at the first shop, as the make-order screen sends it; the order's number. */
fun placeOrder(paySystem: Long = 1, offer: String = "3111", qty: String = "2"): String = runBlocking {
    // The cart is set first, so the order contains this offer and quantity.
    ApiService.API.changeCartCount(ChangeCartCountBody(ChangeCartCountBody.Product(offer, qty)))
    // orderId!! fails setup if the server did not create an order.
    ApiService.API.ordering(
        "Тест", "Тестов", "+79990000000", null, null, null, null, null, null, paySystem, paySystem, "1", "1", "1", "S1",
        null, null, null, null, null, null, null, null, null, false, null, null,
        soaAction = "saveOrderAjax", utmSource = null, pvzIndex = null, deviceUUID = null, operation = null, mindbox = null,
        endpointId = null, productOutCode = emptyMap()
    ).data!!.orderId!!
}

/** Opens the suggestions of [field] and taps the one at [position], as the user does. */
fun pickSuggestion(field: AutoCompleteTextView, position: Int) {
    field.showDropDown()
    lateinit var list: ListView
    // Waits until the latest popup is showing and has laid out a row at position, so
    // getChildAt(position) below is not null.
    waitFor("the suggestion list shown") {
        ShadowListPopupWindow.getLatestListPopupWindow()?.takeIf { it.isShowing }?.listView
            ?.takeIf { it.childCount > position }?.also { list = it } != null
    }
    // Passes the adapter's id for that row, as a real tap on the item would.
    list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
}
