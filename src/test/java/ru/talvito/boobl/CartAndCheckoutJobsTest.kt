/*
 * Robolectric end-to-end tests of the cart, the shared cart and checkout, run with Russian
 * resources on a 400 by 800 dp screen. cartWith builds each cart through ApiService.API, opens the
 * cart tab and waits until the cart view model and the list agree. checkout adds the SMS log-in
 * from the cart's make-order button and lands on the make-order form. Screen actions are checked
 * against the server by reading back the cart, orders, favourites and waiting list through the
 * API. Screen extensions wait for navigation destinations and cart rows, and await prints the
 * screen's texts and the cart items when a wait times out.
 */
package ru.talvito.boobl

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowListPopupWindow
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.ChangeCartCountBody
import ru.talvito.boobl.api.bodyparams.RemoveCartItemBody
import ru.talvito.boobl.models.ProductCartItem
import ru.talvito.boobl.models.PromosCartItem
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.detailPage.FragmentDetailPage
import ru.talvito.boobl.utils.PhoneFilter
import spay.sdk.SPaySdkApp

/** Cart, shared cart and checkout (jobs 35-53), from the cart tab. */
@RunWith(ShopTestRunner::class)
@Config(qualifiers = "ru-w400dp-h800dp")
class CartAndCheckoutJobsTest {

    @Test
    fun job35_anEmptyCartLeadsToTheCatalogue() {
        val s = Screen()
        // The anonymous cart is shared by the whole suite, so it is emptied before the tab opens.
        clearCart()
        s.tab(3)
        s.reach(R.id.cartFragment)
        s.waitText("В корзине пока пусто")
        s.clickId(R.id.buttonToCatalog)
        s.reach(R.id.catalogOneFragment)
    }

    @Test
    fun job35_theCartShowsItsItemsAndTotals() {
        val s = cartWith(2011L to 2)
        s.row("Конструктор «Город»")
        val summary = s.summary()
        // Two pieces of offer 2011: the item count, the payable 4 980 ₽ and the undiscounted 5 980
        // ₽ must all be in the summary.
        assertTrue(summary, "2 товара" in summary && "4 980 ₽" in summary && "5 980 ₽" in summary)
        val list = s.view<RecyclerView>(R.id.recyclerView)
        // Scrolls to the last row so the summary rows get bound; RecyclerView only creates views
        // for visible positions.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // isLayoutRequested turns false once the layout pass after the scroll has run.
        waitFor("the cart's summary rows laid out") { !list.isLayoutRequested }
        val rows = s.texts().joinToString(" ")
        // 2 × 2 490 ₽ = 4 980 ₽ to pay, the same as the 5 980 ₽ goods sum minus the 1 000 ₽
        // saving.
        assertTrue(rows, "Количество товаров 2 шт Сумма товаров 5 980 ₽ Ваша выгода - 1 000 ₽ Итого 4 980 ₽" in rows)
    }

    @Test
    fun job35_belowTheMinimumSumTheLoggedInCartSaysHowMuchIsMissing() {
        val s = cartWith(3111L to 1)
        s.clickId(R.id.makeOrder)
        s.reach(R.id.fragmentAuthorizationOne)
        logIn(s, "79990400035")
        s.reach(R.id.cartFragment)
        // One bottle at 450 ₽ against the 500 ₽ minimum leaves 50 ₽ to add; the message is checked
        // only after log-in.
        s.waitText("Добавьте товаров ещё на 50 ₽")
        assertTrue(s.shows("Минимальная сумма заказа — 500 ₽"))
    }

    @Test
    fun job36_thePlusRaisesTheQuantityOnTheServer() {
        val s = cartWith(2221L to 1)
        s.row("Заяц Соня").findViewById<View>(R.id.plus)!!.performClick()
        // The server quantity and the row's text are awaited separately, since the list redraws
        // after the server answers.
        s.await("two on the server") { serverQty(2221L) == 2 }
        s.await("two in the row") { "2" in Screen.texts(s.row("Заяц Соня")) }
    }

    @Test
    fun job36_theCountPickerSetsTheQuantity() {
        val s = cartWith(3111L to 1)
        s.row("Бутылочка 150 мл").findViewById<View>(R.id.count)!!.performClick()
        // The picker is taken as open once a 4 shows.
        s.waitText("4")
        // The picker's list lives in the newest window root.
        val list = Screen.find(s.roots().last()) { v -> v is RecyclerView } as RecyclerView
        // The last visible entry is chosen, whatever number it holds; its text becomes the
        // expected quantity.
        val row = (0 until list.childCount).map { list.getChildAt(it) as TextView }.last { it.isShown }
        val count = row.text.toString().toInt()
        row.performClick()
        s.await("$count on the server") { serverQty(3111L) == count }
    }

    @Test
    fun job37_uncheckingAnItemTakesItOutOfTheTotalAndRemoveDeletesIt() {
        val s = cartWith(2221L to 1, 3111L to 2)
        s.row("Заяц Соня").findViewById<View>(R.id.checkbox)!!.performClick()
        // Unchecking the hare leaves two bottles, 2 × 450 ₽ = 900 ₽, with a count of 2.
        s.await("the bottle alone in the total") { s.summary().let { "900 ₽" in it && "2 товара" in it } }
        s.row("Бутылочка 150 мл").findViewById<View>(R.id.remove)!!.performClick()
        s.await("the bottle gone on the server") { serverQty(3111L) == 0 }
        s.await("the bottle gone from the list") { !s.shows("Бутылочка 150 мл") }
        // Back to the top, so the clear-cart text is on screen to tap.
        s.view<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        s.click("Очистить корзину")
        s.await("the empty cart") { s.findId(R.id.buttonToCatalog) != null }
        // Clearing empties the server cart too, including the hare that was unchecked.
        assertEquals(0, serverQty(2221L))
    }

    @Test
    fun job38_theHeartMakesAFavouriteAndARowSoldOutMeanwhileGoesToTheWaitingList() {
        // The buyer is only registered, while the test's own user is logged in and owns the cart
        // filled next.
        val buyer = register("79990400038", "Олег")
        val me = loggedIn("79990400039", "Инна")
        runBlocking {
            listOf("2211", "23241").forEach { ApiService.API.changeCartCount(ChangeCartCountBody(ChangeCartCountBody.Product(it, "1"))) }
        }
        // Another buyer orders the last piece of the car my cart holds.
        App.instance.logOut()
        // Switching users through App's log-out and log-in, so the order below runs under the
        // buyer's token.
        App.instance.logIn(buyer)
        placeOrder(offer = "23241", qty = "1")
        App.instance.logOut()
        App.instance.logIn(me)
        val s = Screen()
        s.tab(3)
        s.reach(R.id.cartFragment)
        s.row("Медведь Тедди").findViewById<View>(R.id.favourite)!!.performClick()
        s.await("the favourite on the server") { runBlocking { ApiService.API.getFavoritesProduct("") }.data?.ids.orEmpty().contains(221L) }
        // The not-available title appears once the sold-out car moves into that section.
        s.waitText(s.activity.getString(R.string.cartTitleNotAvailable))
        s.row("Машинка №24").findViewById<View>(R.id.addToWishList)!!.performClick()
        s.await("the car on the waiting list") {
            runBlocking { ApiService.API.getWaitingListListAsync() }.data?.currentCityList.orEmpty().any { it.id == 23241L }
        }
    }

    @Test
    fun job39_anAccessoryAndAGiftOfferedForAnItemAreAddedFromTheirDialogsAndTheCartsPromoOpensItsPromotion() {
        val s = cartWith(1011L to 1)
        // This text opens the accessory dialog, which is expected to offer the bottle.
        s.click("Добавить батарейки")
        s.waitText("Бутылочка 150 мл")
        s.clickId(R.id.add)
        s.await("the bottle in the cart") { serverQty(3111L) == 1 }
        s.row("Бутылочка 150 мл")
        s.click("Добавить подарок")
        s.waitText("Подарки к товару «Боди «Звёзды»»")
        s.waitText("Заяц Соня")
        s.clickId(R.id.add)
        s.await("the hare in the cart") { serverQty(2221L) == 1 }
        s.row("Заяц Соня")
        val list = s.view<RecyclerView>(R.id.recyclerView)
        // The promos item sits below the product rows, so it is scrolled to by its index in the
        // view model's list.
        list.scrollToPosition(s.cartVM().cartItems.indexOfFirst { it is PromosCartItem })
        lateinit var promo: View
        s.await("the cart's promos shown") {
            // Only a clickable TextView with the promotion's title counts, and isShown requires it
            // to be on screen.
            Screen.find(list) { it is TextView && it.text.toString() == "Неделя конструкторов" && it.hasOnClickListeners() }?.also { promo = it }?.isShown == true
        }
        promo.performClick()
        s.reach(R.id.fragmentPromotionDetail)
    }

    @Test
    fun job40_job41_theSharedCartOpensFromItsLinkAndItsItemsJoinMine() {
        val s = cartWith(1021L to 2)
        // The share item is found by searching the decor view for any toolbar whose menu has it.
        val toolbar = Screen.find(s.activity.window.decorView) { v -> v is Toolbar && v.menu.findItem(R.id.share) != null } as Toolbar
        toolbar.menu.performIdentifierAction(R.id.share, 0)
        lateinit var text: String
        s.await("the share sheet") {
            // A share chooser carries the real intent in EXTRA_INTENT; the link is that intent's
            // EXTRA_TEXT.
            shadowOf(s.activity).nextStartedActivity?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                ?.getStringExtra(Intent.EXTRA_TEXT)?.also { text = it } != null
        }
        assertTrue(text, text.isNotBlank())
        // Emptied before the link opens, so items found later come from the shared cart alone.
        clearCart()
        // The last path segment of the shared link, trailing slash trimmed, is reattached to the
        // share-basket path: a link ending in key/ gives share-basket/key.
        s.activity.resolveDeeplink(Uri.parse("https://kidsshop.example/share-basket/${text.trimEnd('/').substringAfterLast('/')}"))
        s.reach(R.id.sharedCartFragment)
        s.waitText("Боди в полоску")
        s.clickId(R.id.makeOrder)
        // Make order on the shared cart copies its two pieces into this user's cart.
        s.await("the shared items in my cart") { serverQty(1021L) == 2 }
        s.reach(R.id.cartFragment)
    }

    @Test
    fun job42_aLoggedOutUsersMakeOrderAsksForTheLogInFirst() {
        val s = cartWith(2011L to 1)
        s.clickId(R.id.makeOrder)
        s.reach(R.id.fragmentAuthorizationOne)
        logIn(s, "79990400042")
        s.reach(R.id.cartFragment)
        s.clickId(R.id.makeOrder)
        s.reach(R.id.makeOrderFragment)
        // One piece of offer 2011 costs 2 490 ₽.
        s.await("the make-order form with the cart's sum") { "2 490 ₽" in s.summary() }
    }

    @Test
    fun job43_job44_aPickupPointIsChosenFromTheList() {
        val s = checkout("79990400043", 2011L to 1)
        s.tabTo("Доставка")
        s.clickId(R.id.typePickup)
        s.clickId(R.id.changePickupButton)
        s.reach(R.id.pickupPointFragment)
        // The recycler is nested inside the list container, so it is looked up within it.
        val list = s.view<View>(R.id.list).findViewById<RecyclerView>(R.id.recyclerView)!!
        s.await("the points in the list") { list.childCount > 0 }
        // The first point's texts, kept to match against the form afterwards.
        val point = Screen.texts(list.getChildAt(0))
        list.getChildAt(0).findViewById<View>(R.id.pickupHereButton)!!.performClick()
        s.await("the point's dialog with its schedule") { s.shows("Режим работы: пн-пт 08:00-20:00") }
        // The dialog's own pickup button, found in the newest window root, confirms the point.
        Screen.find(s.roots().last()) { it.id == R.id.pickupHereButton }!!.performClick()
        s.reach(R.id.makeOrderFragment)
        // Passes when any text of the pickup block is contained in one of the point's texts.
        s.await("the point on the form") { Screen.texts(s.view(R.id.pickup)).any { it in point } }
    }

    @Test
    fun job50_theOrderIsPlacedAtTheShop() {
        val s = checkout("79990400050", 2011L to 1)
        val shop = pickFirstShop(s)
        s.clickId(R.id.makeOrder)
        s.reach(R.id.finishOrderFragment)
        val order = runBlocking { ApiService.API.getOrdersListAsync(null, null) }.data!!.orders!!.single()
        // The order's delivery point must be contained in one of the chosen shop's texts.
        assertTrue("${order.deliveryPoint} in $shop", shop.any { order.deliveryPoint.orEmpty() in it })
    }

    @Test
    fun job45_aSavedCourierAddressAndTheCourierOptionGoWithTheOrder() {
        val s = checkout("79990945001", 2011L to 1)
        // Saved through the API after log-in, so it is in the list the address sheet loads.
        runBlocking { ApiService.API.addDeliveryAddressAsync("Приморский край", "Владивосток", "ул Алеутская", "17", "12", "690091", "", "fias-17", "", "", "3", "2") }
        s.tabTo("Доставка")
        s.clickId(R.id.typeAddress)
        // As for a user, the address sheet opens once the form's blocker is gone: opened while the
        // refresh still runs, it lists the addresses of the form's previous answer.
        s.await("the form loaded") { s.findId(R.id.blocker) == null }
        s.clickId(R.id.changeAddressButton)
        s.click("ул Алеутская")
        pause()
        s.clickId(R.id.apply)
        s.await("the address on the form") { Screen.texts(s.view(R.id.address)).any { "ул Алеутская, 17, 12" in it } }
        // Today plus two days, formatted as day and Russian month name.
        val date = java.time.LocalDate.now().plusDays(2).format(java.time.format.DateTimeFormatter.ofPattern("d MMMM", java.util.Locale("ru")))
        // The cost and the date must both show, with the date not followed directly by ₽.
        s.await("the courier option's cost and date") { Screen.texts(s.view(R.id.options)).joinToString(" ").let { "350 ₽" in it && date in it && "$date ₽" !in it } }
        s.clickId(R.id.makeOrder)
        s.reach(R.id.finishOrderFragment)
        val order = runBlocking { ApiService.API.getOrdersListAsync(null, null) }.data!!.orders!!.single()
        // The courier choice goes with the order as its delivery method.
        assertEquals("Курьером", order.deliveryMethod)
        assertTrue(order.deliveryAddress, order.deliveryAddress.orEmpty().contains("ул Алеутская, 17, 12"))
    }

    @Test
    fun job45_withNoSavedAddressANewOneIsAddedAndComesBackChosen() {
        val s = checkout("79990945002", 2011L to 1)
        s.tabTo("Доставка")
        s.clickId(R.id.typeAddress)
        // Offered on the delivery tab while the account has no saved address.
        s.click(s.activity.getString(R.string.buttonAddNewAddress))
        s.reach(R.id.addAddressFragment)
        val field = s.view<AutoCompleteTextView>(R.id.editTextFieldAddress)
        field.setText("Алеутская, д 17")
        s.await("the suggestions") { (field.adapter?.count ?: 0) > 0 }
        pickSuggestion(field, 0)
        s.view<EditText>(R.id.editTextRoom).setText("12")
        s.clickId(R.id.saveAddressBtn)
        s.reach(R.id.makeOrderFragment)
        // Exactly one address on the server; single throws otherwise.
        val saved = runBlocking { ApiService.API.getAddressListAsync() }.data!!.single()
        s.await("the new address on the form") { Screen.texts(s.view(R.id.address)).any { "ул Алеутская" in it && "12" in it } }
        assertEquals("12", saved.room)
    }

    @Test
    fun job46_anotherRecipientAndACommentGoWithTheOrder() {
        val s = checkout("79990400046", 2011L to 1)
        pickFirstShop(s)
        // Turns on the other-recipient fields that are filled next.
        s.clickId(R.id.switchNotMe)
        s.view<EditText>(R.id.name).setText("Пётр")
        s.view<EditText>(R.id.surname).setText("Кузин")
        s.view<EditText>(R.id.phone).setText("+7 (999) 040-46-99")
        s.view<EditText>(R.id.comment).setText("Позвонить за час")
        s.clickId(R.id.makeOrder)
        s.reach(R.id.finishOrderFragment)
        val id = runBlocking { ApiService.API.getOrdersListAsync(null, null) }.data!!.orders!!.single().orderId
        // The order detail is a form post with ORDER_ID and not_pay set to 0.
        val detail = runBlocking { ApiService.API.getOrderDetailAsync(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("ORDER_ID", id.toString()).addFormDataPart("not_pay", "0").build()) }
        // Recipient entries are compared by value only; name and surname are expected joined by a
        // space.
        val recipient = detail.data?.recipient.orEmpty().map { it.value }
        assertTrue(recipient.toString(), "Пётр Кузин" in recipient && "+7 (999) 040-46-99" in recipient)
        assertEquals("Позвонить за час", detail.data?.deliveryInfo?.deliveryDescription)
    }

    @Test
    fun job47_theCardPaymentIsChosenInTheDialog() {
        val s = checkout("79990400047", 2011L to 1)
        // Only the dialog's choice is checked; no order is placed.
        chooseCardPayment(s)
    }

    @Test
    fun job48_aPromoCodeIsAppliedAndRemoved() {
        val s = checkout("79990400048", 2011L to 1)
        s.view<EditText>(R.id.editPromocode).setText("KIDS10")
        s.clickId(R.id.applyPromocode)
        // The summary drops from 2 490 ₽ to 2 241 ₽, 249 ₽ less, and 749 must show on screen.
        s.await("the discount in the summary") { "2 241 ₽" in s.summary() && s.shows("749") }
        s.clickId(R.id.clearPromocode)
        // Checked anywhere on screen, the summary included.
        s.await("the discount gone") { !s.shows("2 241") }
    }

    @Test
    fun job48_anUnknownPromoCodeIsRefusedOnTheForm() {
        val s = checkout("79990400148", 2011L to 1)
        s.view<EditText>(R.id.editPromocode).setText("NOSUCH")
        s.clickId(R.id.applyPromocode)
        // An unknown code shows the generic server error; neither the applied message nor the
        // discounted sum appears.
        s.await("the refusal") { s.shows("Ошибка сервера") }
        assertTrue(!s.shows("Купон применён") && !s.shows("2 241"))
    }

    @Test
    fun job49_theOutOfStockChoiceIsMadeInItsDialog() {
        val s = checkout("79990400049", 2011L to 1)
        s.view<View>(R.id.productIsOut).findViewById<View>(R.id.changeType)!!.performClick()
        // A second window root appears when the dialog opens.
        s.await("the dialog") { s.roots().size > 1 }
        val name = "Отменить отсутствующий товар"
        s.click(name)
        pause()
        s.clickId(R.id.apply)
        s.await("'$name' on the form") { name in Screen.texts(s.view(R.id.productIsOut)) }
    }

    @Test
    fun job51_sberPayAnswersUnpaidAndTheAppSaysSo() {
        SPaySdkApp.getInstance().readyAnswer = true // the bank app is installed; the payment stand-in still answers unpaid
        val s = checkout("79990400051", 2011L to 1)
        pickFirstShop(s)
        s.view<View>(R.id.paymentType).findViewById<View>(R.id.changeType)!!.performClick()
        s.click("SberPay")
        pause()
        s.clickId(R.id.apply)
        s.await("the SberPay button") { s.findId(R.id.sberBtn) != null }
        // finally turns the flag back off even if the steps fail, so later tests start with it
        // off.
        try {
            s.clickId(R.id.sberBtn)
            s.reach(R.id.webViewFragment)
        } finally {
            SPaySdkApp.getInstance().readyAnswer = false
        }
        val order = runBlocking { ApiService.API.getOrdersListAsync(null, null) }.data!!.orders!!.single()
        // The order exists but is recorded as unpaid.
        assertEquals(false, order.isPaid)
    }

    @Test
    fun job52_job53_theCardPaymentOpensTheWebPageAndItsSuccessUrlClosesIt() {
        val s = checkout("79990400052", 2011L to 1)
        val web = payByCardOnline(s)
        // The page loaded is the order's /pay/<id>/ path, for the single order this user has.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.endsWith("/pay/${runBlocking { ApiService.API.getOrdersListAsync(null, null) }.data!!.orders!!.single().orderId}/"))
        // The success redirect, built on the boobl.baseUrl system property, is handed straight to
        // the app's WebViewClient.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect("${System.getProperty("boobl.baseUrl")}/order/?success_pay=Y"))
        s.reach(R.id.finishOrderFragment)
        val id = runBlocking { ApiService.API.getOrdersListAsync(null, null) }.data!!.orders!!.single().orderId
        // The finish screen names the same order id that the server lists.
        s.waitText("Заказ № $id оформлен")
    }

    @Test
    fun job53_aFailedPaymentUrlShowsTheError() {
        val s = checkout("79990400053", 2011L to 1)
        val web = payByCardOnline(s)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect("${System.getProperty("boobl.baseUrl")}/order/?success_pay=N"))
        s.await("the payment error") { s.shows("Ошибка оплаты") }
        // A failed payment keeps the web view destination and shows the error there.
        assertEquals(R.id.webViewFragment, s.nav.currentDestination?.id)
    }

    /** Chooses the card payment in the payment types' dialog; it shows on the form. */
    private fun chooseCardPayment(s: Screen) {
        s.view<View>(R.id.paymentType).findViewById<View>(R.id.changeType)!!.performClick()
        s.click("Банковской картой онлайн")
        pause()
        s.clickId(R.id.apply)
        // Done once the payment block on the form shows the card option.
        s.await("the card on the form") { Screen.texts(s.view(R.id.paymentType)).contains("Банковской картой онлайн") }
    }

    /** Chooses the card payment and a shop, places the order; gives back the payment page's web view. */
    private fun payByCardOnline(s: Screen): android.webkit.WebView {
        // The card is chosen before the shop; then make order leads to the payment page.
        chooseCardPayment(s)
        pickFirstShop(s)
        s.clickId(R.id.makeOrder)
        s.reach(R.id.webViewFragment)
        return s.view(R.id.webView)
    }

    /** A user's moment between two taps (lists redraw their checked row in between). */
    private fun pause() {
        // Ends 500 ms from now; waitFor polls until the clock passes that point.
        val end = System.currentTimeMillis() + 500
        waitFor("a moment") { System.currentTimeMillis() > end }
    }

    /** The payment page's redirect to [url], as the WebView hands it to the app's client. */
    private fun redirect(url: String) = object : WebResourceRequest {
        // A main-frame GET redirect with no gesture and no headers.
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Chooses the first shop of the list for pickup; gives back its texts. */
    private fun pickFirstShop(s: Screen): List<String> {
        s.clickId(R.id.changeShopButton)
        s.reach(R.id.pickupPointFragment)
        val list = s.view<View>(R.id.list).findViewById<RecyclerView>(R.id.recyclerView)!!
        s.await("the shops in the list") { list.childCount > 0 }
        val shop = Screen.texts(list.getChildAt(0))
        list.getChildAt(0).findViewById<View>(R.id.pickupHereButton)!!.performClick()
        s.reach(R.id.makeOrderFragment)
        // Ready means make order is enabled and the shop block shows one of the chosen shop's
        // texts.
        s.await("the form ready") { s.findId(R.id.makeOrder)?.isEnabled == true && Screen.texts(s.view(R.id.shop)).any { it in shop } }
        return shop
    }

    /** A user of [phone] the server knows (registered through its own calls); not logged in. */
    private fun registered(phone: String) = runBlocking {
        SmsLog.lastCodeFor(phone) // listening from now on
        // Asks for a code, so the server sends one and SmsLog records it.
        ApiService.API.getCodeAuth(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("PHONE", phone).build())
        val code = SmsLog.lastCodeFor(phone)!!
        // Registers with that code; the answer is not read, so the call is made whether or not the
        // number is new.
        ApiService.API.userRegistration(
            MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("PHONE", phone).addFormDataPart("CODE", code)
                .addFormDataPart("NAME", "Вера").addFormDataPart("LAST_NAME", "Кузина").addFormDataPart("EMAIL", "v$phone@mail.example").build()
        )
    }

    /** On the phone screen: logs [phone] in with the code the server sent (the user registered first if new to it). */
    private fun logIn(s: Screen, phone: String) {
        registered(phone)
        // The raw number is set already formatted, as PhoneFilter would format it.
        s.view<EditText>(R.id.phoneField).setText(PhoneFilter.formatRawPhone(phone))
        s.clickId(R.id.getCodeBtn)
        s.reach(R.id.fragmentAuthorizationTwo)
        // Setting the code submits it; callers then wait for the destination.
        s.view<EditText>(R.id.codeField).setText(SmsLog.lastCodeFor(phone)!!)
    }

    /** The app with [lines] in the cart of the user [phone], logged in from the cart's "make order", on the make-order screen. */
    private fun checkout(phone: String, vararg lines: Pair<Long, Int>): Screen {
        val s = cartWith(*lines)
        // Make order while logged out leads to the phone screen first.
        s.clickId(R.id.makeOrder)
        s.reach(R.id.fragmentAuthorizationOne)
        logIn(s, phone)
        // After the code the app returns to the cart, where make order is tapped again.
        s.reach(R.id.cartFragment)
        s.clickId(R.id.makeOrder)
        s.reach(R.id.makeOrderFragment)
        return s
    }

    /** Taps the make-order screen's tab [title]. */
    private fun Screen.tabTo(title: String) {
        val tabs = view<TabLayout>(R.id.tabLayout)
        // Tabs can be filled in after the form loads, so the title is awaited first.
        await("tab $title") { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == title } }
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.view.performClick()
    }

    /**
     * Named by resource entry name, so a timeout message says which destination was awaited.
     */
    private fun Screen.reach(destination: Int) = await("destination ${activity.resources.getResourceEntryName(destination)}") {
        nav.currentDestination?.id == destination
    }

    /**
     * Prints the destination label and every visible text, separated by bars.
     */
    private fun Screen.dump(what: String) = println("[$what] at ${nav.currentDestination?.label}: " + texts().joinToString(" | "))

    /** The summary's texts in a line, each price read as its amount and its sign. */
    private fun Screen.summary() = Screen.texts(view(R.id.summary)).joinToString(" ")

    /**
     * Activity-scoped; the tests read its cartItems to locate and count the cart's rows.
     */
    private fun Screen.cartVM() = ViewModelProvider(activity)[CartViewModel::class.java]

    /** The anonymous session is the client's, shared by the whole suite: empties its cart. */
    private fun clearCart() = runBlocking {
        // Covers both available and unavailable products, so sold-out items left by other tests
        // are removed too.
        val ids = ApiService.API.getCart("").data?.let { it.products.orEmpty() + it.products_not_available.orEmpty() }.orEmpty()
        // Removes only when something is there, sending the ids as strings.
        if (ids.isNotEmpty()) ApiService.API.removeCartItem(RemoveCartItemBody(ids.map { it.product_id.toString() }.toTypedArray()))
    }

    /** The app started, [lines] (offer id to quantity) put in its cart, on the cart tab. */
    private fun cartWith(vararg lines: Pair<Long, Int>): Screen {
        val s = Screen()
        // Cleared after the app starts and before the lines are added, so the cart holds exactly
        // these lines.
        clearCart()
        runBlocking {
            lines.forEach { (offer, qty) ->
                ApiService.API.changeCartCount(ChangeCartCountBody(ChangeCartCountBody.Product(offer.toString(), qty.toString())))
            }
        }
        s.tab(3)
        s.reach(R.id.cartFragment)
        // Ready when the view model holds one product item per line and the make-order button
        // exists.
        waitFor("the cart's rows") { s.cartVM().cartItems.filterIsInstance<ProductCartItem>().size == lines.size && s.findId(R.id.makeOrder) != null }
        return s
    }

    /** waitFor, with what is on screen printed when it times out. */
    private fun Screen.await(what: String, condition: () -> Boolean) = try {
        waitFor(what, condition = condition)
    } catch (e: AssertionError) {
        // On timeout, prints the screen and the cart's items, then rethrows so the test still
        // fails.
        dump(what)
        println("  cart items: " + cartVM().cartItems.filterIsInstance<ProductCartItem>().map { it.title + " x" + it.itemsCount + " checked=" + it.isChecked })
        throw e
    }

    private fun Screen.row(title: String): View {
        lateinit var row: View
        await("row '$title'") {
            val list = findId(R.id.recyclerView) as? RecyclerView
            // The row's position comes from the view model and is scrolled to on every poll, so
            // the row gets bound.
            val position = cartVM().cartItems.indexOfFirst { it is ProductCartItem && it.title.contains(title) }
            if (position >= 0) list?.scrollToPosition(position)
            // Matched by text among the bound children; row is set when one matches.
            list != null && (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { Screen.texts(it).any { t -> t.contains(title) } }?.also { row = it } != null
        }
        return row
    }

    private fun serverQty(offer: Long): Int = runBlocking {
        // An offer missing from the cart counts as 0, which is what the removal checks wait for.
        ApiService.API.getCart("").data?.products.orEmpty().firstOrNull { it.product_id == offer }?.count?.toInt() ?: 0
    }
}
