/*
 * End-to-end Robolectric tests of the waiting list, notifications and buyer help, each logging in
 * a fresh user and reaching the screens from the profile tab or the home page's bell. Test data is
 * put on the shop server through ApiService before the screen opens, and the server is read back
 * afterwards to check what the screen's actions changed. Screen drives the views; the private
 * helpers open the profile, add awaited offers, read notifications and the waiting list, and find
 * the list row showing some text.
 */
package ru.talvito.boobl

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.talvito.boobl.api.ApiService

/**
 * Waiting list, notifications and buyer help (jobs 75, 78, 79), each reached from the
 * app's start as a user reaches it: the profile, the home page's bell, a push. Phones 7999 07xxxxx.
 */
@RunWith(ShopTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ServicesJobsTest {

    @Test
    fun job75_manageTheWaitingList() {
        loggedIn("79990750001", "Роза")
        // Offers 1011, 1021 and 1012 are awaited in city 3040 and offer 1041 in city 3041; the
        // screen shows the first city's list and names the other city as holding a product.
        awaiting("1011", "3040")
        awaiting("1021", "3040")
        awaiting("1012", "3040")
        awaiting("1041", "3041")
        val s = profile()
        s.clickId(R.id.waitingListMenuItem)
        s.at(R.id.fragmentWaitingList)
        s.waitText("Боди «Звёзды»")
        s.waitText("Товар есть в других городах: Хабаровск")
        s.waitText("Сообщить о поступлении в городе Владивосток")

        // The two sizes of one product, awaited apart, share its row
        val list = s.view<RecyclerView>(R.id.waitingRV)
        // Waiting for this row means the list has bound its rows before they are read below.
        rowWith(list, "Боди в полоску")
        val rows = (0 until list.childCount).map { Screen.texts(list.getChildAt(it)) }.filter { "Боди «Звёзды»" in it }
        assertEquals(1, rows.size)
        // The row's texts must include both sizes, 56 and 62, of the two offers awaited apart.
        assertTrue(rows[0].containsAll(listOf("56", "62")))

        // Remove one
        rowWith(s.view(R.id.waitingRV), "Боди в полоску").findViewById<View>(R.id.deleteBtn)!!.performClick()
        waitFor("the product gone") { !s.shows("Боди в полоску") }
        // Offers 1011 and 1012 remain after the striped body's row is removed, so 1021 was that
        // product's offer.
        assertEquals(listOf(1011L, 1012L), waiting().currentCityList!!.map { it.id })

        // Toggle notifications
        val notify = s.view<CompoundButton>(R.id.checkbox)
        assertTrue(notify.isChecked)
        notify.performClick()
        waitFor("notifications off on the server") { waiting().isNotify == false }

        // Clear the list of this city
        s.view<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.toolbarFavorites, 0)
        s.clickId(R.id.buttonPrimary)
        s.waitText("Лист ожидания пуст")
        // The server must answer with an empty list for the current city, not null.
        assertEquals(emptyList<Any>(), waiting().currentCityList)

        // Change the city to the one where a product is awaited
        s.click("Товар есть в других городах: Хабаровск")
        s.at(R.id.fragmentChooseCity)
        s.click("Хабаровск")
        s.at(R.id.fragmentWaitingList)
        s.waitText("Куртка пуховая")
        s.waitText("Сообщить о поступлении в городе Хабаровск")
    }

    @Test
    fun job78_readNotificationsMarkAllReadCopyAPromoCodeAndFollowALink() {
        loggedIn("79990780001", "Нина")
        val s = profile()
        s.clickId(R.id.dataNotificationsItem)
        s.at(R.id.notificationsFragment)
        s.waitText("Зимние куртки уже в продаже.")

        // Mark all read
        s.view<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.readAllNotifications, 0)
        // Polls the server until every notification carries is_reading true.
        waitFor("all read on the server") { notes().all { it.is_reading == true } }

        // Copy a promo code
        s.click("Добро пожаловать!")
        waitFor("the promo code in its dialog") { s.findId(R.id.promocode)?.let { (it as TextView).text == "KIDS10" } == true }
        s.clickId(R.id.copyBtn)
        val clipboard = s.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("KIDS10", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Промокод скопирован", ShadowToast.getTextOfLatestToast())
        // The promo code dialog is cancelled so the next click reaches the notification list
        // beneath it.
        ShadowDialog.getLatestDialog().cancel()

        // Follow a notification's link
        s.click("Новая коллекция")
        s.at(R.id.fragmentDetailPage)
        s.waitText("Куртка пуховая")
    }

    @Test
    fun notificationRules_readOneFromTheBellThenAllAndTheUnreadMarksGo() {
        loggedIn("79990780002", "Ева")
        val s = Screen()
        // The unread count badge is looked up in the fifth child of R.id.bnv.
        val badge = s.view<ViewGroup>(R.id.bnv).getChildAt(4).findViewById<TextView>(R.id.count)!!
        waitFor("two unread on the profile tab") { badge.isShown && badge.text == "2" }
        assertTrue(s.view<View>(R.id.notificationsIndicator).isShown)
        s.clickId(R.id.notice)
        s.at(R.id.notificationsFragment)
        s.click("Новая коллекция")
        s.at(R.id.fragmentDetailPage)
        // Opening one of the two unread notifications from the bell leaves one unread on the
        // badge.
        waitFor("one unread left") { badge.text == "1" }
        s.activity.onBackPressedDispatcher.onBackPressed()
        s.at(R.id.notificationsFragment)
        s.view<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.readAllNotifications, 0)
        waitFor("no unread mark on the profile tab") { !badge.isShown }
        s.activity.onBackPressedDispatcher.onBackPressed()
        s.at(R.id.mainFragment)
        // The bell's indicator must be gone from the view tree, not merely hidden.
        waitFor("no unread mark on the bell") { s.findId(R.id.notificationsIndicator) == null }
    }

    @Test
    fun job79_readBuyerHelpAndALegalDocument() {
        loggedIn("79990790001", "Лев")
        val s = profile()
        s.clickId(R.id.helperMenuItem)
        s.at(R.id.helpListFragment)
        s.waitText("Клубная карта")
        assertTrue(s.shows("Покупателям"))
        s.click("Пользовательское соглашение")
        s.at(R.id.helpDetailFragment)
        waitFor("the document's title") { s.view<MaterialToolbar>(R.id.toolbar).title == "Пользовательское соглашение" }
        // The web view's data is read once the title shows; lastLoadDataWithBaseURL is null if it
        // was loaded some other way.
        val page = shadowOf(s.view<WebView>(R.id.webView)).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("Оформляя заказ, вы соглашаетесь с условиями продажи."))
    }

    @Test
    fun helpRules_aPageTheShopDoesNotHoldIsRefusedAndTheScreenCloses() {
        loggedIn("79990790002", "Ян")
        val s = profile()
        s.clickId(R.id.helperMenuItem)
        s.at(R.id.helpListFragment)
        // The detail screen is opened directly with a page code the shop does not hold, so the
        // server's refusal shows as the error dialog.
        s.open(R.id.helpDetailFragment, "extra_detail_helper_code" to "NO_SUCH_PAGE")
        s.waitText(s.activity.getString(R.string.serverErrorDialogMessage))
        s.click(s.activity.getString(R.string.buttonOk))
        // Pressing OK must close the detail screen and return to the help list.
        s.at(R.id.helpListFragment)
    }

    private fun profile(): Screen = Screen().also {
        it.tab(5)
        it.at(R.id.fragmentProfile)
    }

    /** The logged-in user awaits [offer] in the city [cityId], as the product page asks the shop. */
    private fun awaiting(offer: String, cityId: String) = runBlocking {
        ApiService.API.addProductInWaitingListAsync(cityId, offer, "", "", 1)
    }

    /**
     * The notifications as the server currently holds them; a response without data fails here
     * with a NullPointerException.
     */
    private fun notes() = runBlocking { ApiService.API.getNotifications() }.data!!

    private fun waiting() = runBlocking { ApiService.API.getWaitingListListAsync() }.data!!

    /** The row of [list] that shows [text]. */
    private fun rowWith(list: RecyclerView, text: String): View {
        // Rows are checked among the children currently attached, so only rows laid out on screen
        // can be found.
        waitFor("a row with '$text'") { (0 until list.childCount).any { Screen.texts(list.getChildAt(it)).any { t -> text in t } } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { Screen.texts(it).any { t -> text in t } }
    }
}
