/*
 * Tests "My orders" from a logged-in start on a phone-sized configuration of 411 × 891 dp. Each
 * test makes its orders through the API (placeOrder, cancel), then opens the list from the
 * profile, acts on it and checks both the screen and the server. orderRows counts only order rows,
 * stripRow finds and scrolls to a row of the rate-products strip, and openOrderFromTheList walks
 * from the profile to an order's detail.
 */
package ru.talvito.boobl

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.AllReviewsBodyParams
import ru.talvito.boobl.api.bodyparams.ChangeCartCountBody
import ru.talvito.boobl.presentation.adapters.ProductForReviewAdapter
import ru.talvito.boobl.presentation.customviews.RatingBarView
import spay.sdk.SPaySdkApp

/**
 * My orders (jobs 69-74), each reached from the app's start as a user reaches it (log-in
 * through the app's own screens, then the profile), on a phone-sized screen.
 */
@RunWith(ShopTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OrdersAndServicesJobsTest {

    @Test
    fun job69_browseMyOrdersActiveEmptyAndCompletedPaged() {
        val s = logInThroughTheApp("79990669001")
        // Eleven orders are placed and cancelled, leaving the active tab empty and the completed
        // tab with one order more than a first page of ten.
        repeat(11) { cancel(placeOrder()) }
        s.clickId(R.id.dataMyOrderItem)
        s.at(R.id.fragmentOrdersList)
        s.waitText(s.activity.getString(R.string.noActiveOrders))
        assertTrue(s.shows(s.activity.getString(R.string.buttonGoToCatalog)))

        s.view<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val list = s.view<RecyclerView>(R.id.orderRv)
        // A first page of ten orders plus a show-more row gives itemCount > 10 while orderRows
        // stays at 10.
        waitFor("a first page of ten completed orders and a show-more button") { orderRows(list) == 10 && list.adapter!!.itemCount > 10 }
        // The last row, the show-more button, is scrolled into view so that it is bound before
        // being clicked by its text.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        s.click(s.activity.getString(R.string.showMore))
        waitFor("the eleventh completed order") { orderRows(list) == 11 }
        assertTrue(s.shows("Отменён"))

        // an order push reloads the lists from their first pages
        App.instance.sendUpdateOrderNotificationsEvent("1")
        // After the push the list is back to ten order rows and a show-more row, proving it
        // reloaded from page one.
        waitFor("the first page of completed orders again") { orderRows(list) == 10 && list.adapter!!.itemCount > 10 }

        // two orders placed while the empty active tab is shown: the next order push lists them
        s.view<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        s.waitText(s.activity.getString(R.string.noActiveOrders))
        // These orders are placed while the empty tab is on screen, so only the push event below
        // can bring them into the list.
        repeat(2) { placeOrder() }
        App.instance.sendUpdateOrderNotificationsEvent("2")
        // The progress bar must also be gone, so that the count is not read mid-load.
        waitFor("the two active orders listed") { orderRows(list) == 2 && s.findId(R.id.progressBar) == null }
        assertEquals("no empty placeholder over the orders", View.GONE, s.activity.findViewById<View>(R.id.emptyContainer)!!.visibility)
    }

    @Test
    fun job70_openAnOrdersDetailAndCopyItsNumber() {
        val s = logInThroughTheApp("79990670001")
        val id = placeOrder()
        openOrderFromTheList(s, id)
        s.waitText("Бутылочка 150 мл")
        assertTrue(s.shows("Детский мир на Светланской"))
        assertTrue(s.shows("Принят"))
        s.clickId(R.id.copyBtn)
        val clipboard = s.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button puts the bare order id as the clipboard's first item.
        assertEquals(id, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun job70_anOrderLinkWithMoreParametersOpensThatOrder() {
        val s = logInThroughTheApp("79990670002")
        val id = placeOrder()
        // The extra utm_source parameter does not stop the ID parameter from opening its order.
        s.activity.resolveDeeplink(Uri.parse("https://kidsshop.example/personal/orders/?ID=$id&utm_source=mail"))
        s.at(R.id.fragmentOrderDetail)
        s.waitText("Бутылочка 150 мл")
    }

    @Test
    fun job71_cancelAnOrderFromItsDetail() {
        val s = logInThroughTheApp("79990671001")
        val id = placeOrder()
        openOrderFromTheList(s, id)
        s.clickId(R.id.cancelOrderBtn)
        s.click(s.activity.getString(R.string.yes))
        s.at(R.id.fragmentOrdersList)
        assertEquals(s.activity.getString(R.string.cancelOrderSuccess), ShadowToast.getTextOfLatestToast())
        // The one order in the completed list ("Y") now has the cancelled status on the server.
        assertEquals("Отменён", runBlocking { ApiService.API.getOrdersListAsync("Y", null) }.data!!.orders!!.single().status)
    }

    @Test
    fun job72_repeatAnOrderIntoTheCart() {
        val s = logInThroughTheApp("79990672001")
        placeOrder()
        s.clickId(R.id.dataMyOrderItem)
        s.at(R.id.fragmentOrdersList)
        s.clickId(R.id.repeatOrderBtn)
        // The repeat answers asynchronously, so the test waits for its success toast before
        // reading the cart.
        waitFor("the repeat confirmed") { ShadowToast.getTextOfLatestToast() == s.activity.getString(R.string.copyOrderSuccess) }
        val cart = runBlocking { ApiService.API.getCart(null) }.data?.products.orEmpty()
        assertTrue(cart.any { it.name == "Бутылочка 150 мл" })
        s.tab(3)
        s.at(R.id.cartFragment)
    }

    @Test
    fun job73_payAnUnpaidOrderThroughTheBankAppAndResendItsPush() {
        val s = logInThroughTheApp("79990673001")
        placeOrder(paySystem = 15)
        s.clickId(R.id.dataMyOrderItem)
        s.at(R.id.fragmentOrdersList)
        // Without the bank app the user is asked to install it.
        s.clickId(R.id.sberBtn)
        s.waitText(s.activity.getString(R.string.installSbolApp))
        // Going back dismisses the install prompt so the push button can be reached.
        ShadowDialog.getLatestDialog().onBackPressed()

        // The push to the bank app is sent again, and the next one is offered only after the timer.
        s.clickId(R.id.pushBtn)
        // The prefix "0:5" matches any second from 0:50 to 0:59, so the check passes whatever
        // second the countdown shows when it is read.
        waitFor("the resend timer") { s.texts().any { it.startsWith("Повторно отправить уведомление можно через 0:5") } }
        // The button counts as hidden whether it is missing or just not shown.
        assertFalse(s.findId(R.id.pushBtn)?.isShown == true)

        // With the bank app, the payment stand-in answers unpaid: the order-created screen says so.
        SPaySdkApp.getInstance().readyAnswer = true
        try {
            s.clickId(R.id.sberBtn)
            s.at(R.id.finishOrderFragment)
            s.waitText("оплата не прошла")
        } finally {
            SPaySdkApp.getInstance().readyAnswer = false
        }
    }

    @Test
    fun job74_reviewABoughtProductThenHideTheRateProductsStrip() {
        val s = logInThroughTheApp("79990974001")
        // Offer 3121 is put in the cart with count 1 before the order is placed, so the order
        // holds it too.
        runBlocking { ApiService.API.changeCartCount(ChangeCartCountBody(ChangeCartCountBody.Product("3121", "1"))) }
        placeOrder()
        s.clickId(R.id.dataMyOrderItem)
        s.at(R.id.fragmentOrdersList)
        val strip = s.view<RecyclerView>(R.id.productsRv)
        waitFor("the bottle in the rate-products strip") { stripRow(strip, "Бутылочка 150 мл") != null }
        stripRow(strip, "Бутылочка 150 мл")!!.findViewById<View>(R.id.addReviewsButton)!!.performClick()
        s.at(R.id.fragmentAddReview)
        s.waitText("Бутылочка 150 мл")
        val text = "Не протекает (79990974001)."
        s.view<EditText>(R.id.editTextFieldName).setText("Тест")
        s.view<EditText>(R.id.editTextFieldAboutProduct).setText(text)
        // Child 4 is the fifth star, which the server then stores as rating "5".
        s.view<RatingBarView>(R.id.ratingBar).getChildAt(4).performClick()
        s.clickId(R.id.setReviewBtn)
        s.click(s.activity.getString(R.string.buttonOk))
        s.at(R.id.fragmentOrdersList)
        val review = runBlocking { ApiService.API.getAllReviews(AllReviewsBodyParams("butylochka-150")) }.data?.reviews.orEmpty()
            .single { it?.text == text }!!
        assertEquals("5", review.rating)
        // After the 150 ml bottle is reviewed, only the 250 ml one is left to rate.
        assertEquals(listOf("Бутылочка 250 мл"), runBlocking { ApiService.API.getOrdersProductForReviewsAsync() }.data.map { it.name })

        // The strip is hidden for good: gone from the screen, and the server offers nothing more to rate.
        s.clickId(R.id.closeProductBtn)
        // The strip's container must be gone from the screen, not just its list.
        waitFor("the strip hidden") { s.findId(R.id.rvContainer) == null }
        assertTrue(runBlocking { ApiService.API.getOrdersProductForReviewsAsync() }.data.isEmpty())
    }

    /**
     * Cancels by ORDER_ID through the API, with no screens involved.
     */
    private fun cancel(id: String) = runBlocking { ApiService.API.cancelOrderAsync(form("ORDER_ID" to id)) }

    private fun openOrderFromTheList(s: Screen, id: String) {
        s.clickId(R.id.dataMyOrderItem)
        s.at(R.id.fragmentOrdersList)
        // The order row is found by its "№ <id>" label.
        s.click("№ $id")
        s.at(R.id.fragmentOrderDetail)
    }

    /** The strip's row of the product [name], scrolled into view; null while the strip is hidden or lacks it. */
    private fun stripRow(strip: RecyclerView, name: String): View? {
        // isShown is false whenever the strip or any ancestor is hidden, which covers the strip
        // being closed.
        if (!strip.isShown) return null
        // A position below zero means the product is not in the adapter's current list.
        val position = (strip.adapter as ProductForReviewAdapter).currentList.indexOfFirst { it.name == name }
        if (position < 0) return null
        strip.scrollToPosition(position)
        return strip.findViewHolderForAdapterPosition(position)?.itemView
    }

    /**
     * Counts only rows of view type 1. For example, ten orders plus the show-more row give an
     * itemCount of 11 but a count of 10.
     */
    private fun orderRows(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).count { list.adapter!!.getItemViewType(it) == 1 }
}
