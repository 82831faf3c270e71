/*
 * Tests the product page, always reached the way a user reaches it: product() types a query into
 * the home search and picks the suggestion, and the test then waits until the page's title
 * matches. Views are reached through page(), the current navigation destination's root, using the
 * inside, text and chip helpers. Dialogs are found by dialog(), which scans every fragment manager
 * for a resumed fragment of the asked type, and waitFor(s) turns that search into a blocking wait
 * that returns the fragment. Server state (the cart, favourites, the waiting list, reviews) is
 * read back through ApiService so that each action is checked where it lands.
 */
package ru.talvito.boobl

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.Chip
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.AllReviewsBodyParams
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.RatingBarView
import ru.talvito.boobl.presentation.dialogs.ShopsDetailPageDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.detailPage.DialogDetailVideo
import ru.talvito.boobl.presentation.fragments.detailPage.FragmentDetailImage
import ru.talvito.boobl.presentation.fragments.detailPage.FullScreenImageDialog
import ru.talvito.boobl.presentation.fragments.detailPage.RoundImageDialog
import ru.talvito.boobl.presentation.fragments.detailPage.SizeTableDialog

/**
 * The product page (jobs 14-24): reached from the app's start as a user reaches it (the
 * home page's search field, a search suggestion, a card of the page's sliders), then driven through
 * its own views against the stand-in server. Log-ins go through the app's phone and code screens
 * (phones 799903xxxxx).
 */
@RunWith(ShopTestRunner::class)
class ProductPageJobsTest {

    @Test
    fun job14_openAProductFromSearchAndSeeItsPhotosPriceSpecsAndDescription() {
        val s = product("Город", "Конструктор «Город»")
        val page = s.page()
        // text() joins every text inside the price view with spaces, so the price and currency
        // read as one string.
        assertEquals("2 490 ₽", page.text(R.id.layoutDetailPrices, R.id.priceField))
        assertEquals("2 990 ₽", page.text(R.id.layoutDetailPrices, R.id.oldPriceField))
        assertTrue(s.shows("BrickLand"))
        assertTrue(s.shows("Разноцветный"))
        assertTrue(s.shows("Конструктор «Город». Бренд: BrickLand."))
        // The gallery is the page's ViewPager2, and at least two photos must be loaded into it.
        val photos = page.inside(R.id.productVP) as ViewPager2
        waitFor("the photos") { (photos.adapter?.itemCount ?: 0) >= 2 }
    }

    @Test
    fun job15_pickASizeOfferAndOpenTheSizeTable() {
        val s = product("пуховая", "Куртка пуховая")
        val page = s.page()
        // The 98 chip is the one checked when the page opens.
        assertTrue(page.chip("98").isChecked)
        page.chip("110").performClick()
        waitFor("the 110 offer chosen") { page.chip("110").isChecked && !page.chip("98").isChecked }
        // Choosing 110 shows the not-available block in the prices area.
        assertEquals(View.VISIBLE, page.inside(R.id.layoutDetailPrices, R.id.notAvailable).visibility)
        page.chip("104").performClick()
        waitFor("the 104 offer in stock") { page.inside(R.id.layoutDetailPrices, R.id.areAvailable).visibility == View.VISIBLE }
        s.click("Таблица размеров")
        val table = waitFor(s) { s.dialog<SizeTableDialog>() }
        waitFor("the size table") { Screen.texts(table.requireView()).containsAll(listOf("Размер", "В наличии", "98", "104", "110")) }
        val body = table.requireView().findViewById<ViewGroup>(R.id.contentTable)!!
        // The cells' sizes are only reliable once nothing in the table asks for layout any more.
        waitFor("the table's cells laid out") { body.childCount > 0 && !body.isLayoutRequested }
        (0 until body.childCount).map { body.getChildAt(it) }.forEach {
            // Each cell must be shown, have a width, and end within the table's width, so no
            // column runs past the edge.
            assertTrue("${Screen.texts(it)} not within the table", it.isShown && it.width > 0 && it.right <= body.width)
        }
    }

    @Test
    fun job16_addToCartAndChangeTheQuantityOnTheProductPage() {
        val s = product("полоску", "Боди в полоску")
        val panel = s.page().inside(R.id.layout_bottom_panel)
        val counter = panel.inside(R.id.countSelector)
        // Cart rows for this product are matched by this product_id.
        val offer = 1021L
        val before = cartCount(offer)
        // The server's cart may already hold the product, so the add button is pressed only when
        // its count is 0, and the counter is used in both cases.
        if (before == 0) {
            panel.inside(R.id.addToCart).performClick()
            waitFor("the server's cart holding one") { cartCount(offer) == 1 && s.cartSettled() }
        }
        waitFor("the counter") { counter.visibility == View.VISIBLE }
        // The counter's own value is the base, so the plus and minus checks hold whatever count
        // the test started from.
        val shown = counter.text(R.id.count).toInt()
        counter.inside(R.id.plus).performClick()
        waitFor("the server's cart holding one more") { cartCount(offer) == shown + 1 && s.cartSettled() }
        assertEquals("${shown + 1}", counter.text(R.id.count))
        counter.inside(R.id.minus).performClick()
        waitFor("the server's cart holding one less") { cartCount(offer) == shown }
    }

    @Test
    fun job17_theHeartOnTheProductPageTogglesTheFavourite() {
        val s = product("Соня", "Заяц Соня")
        val id = 222L
        // The starting state is read first, so two taps test both directions whether the product
        // starts as a favourite or not.
        val before = favourite(id)
        // The server's list, and the app's own (the favourites tab's badge) updated from it.
        fun favourite(now: Boolean) = favourite(id) == now &&
            ViewModelProvider(s.activity)[MainActivityViewModel::class.java].favoriteProductIdList.value.orEmpty().contains(id) == now
        s.page().inside(R.id.layout_bottom_panel, R.id.favoriteIcon).performClick()
        waitFor("the favourite changed") { favourite(!before) }
        s.page().inside(R.id.layout_bottom_panel, R.id.favoriteIcon).performClick()
        waitFor("the favourite back") { favourite(before) }
    }

    @Test
    fun job18_notifyWhenInStockAsksToLogInThenPutsTheProductOnTheWaitingList() {
        val s = product("Космос", "Конструктор «Космос»")
        // Tapping while logged out opens the phone screen, and logIn carries on from there.
        s.page().inside(R.id.layout_bottom_panel, R.id.addToWishList).performClick()
        s.logIn("79990300018")
        s.at(R.id.fragmentDetailPage)
        s.page().inside(R.id.layout_bottom_panel, R.id.addToWishList).performClick()
        waitFor("the waiting list on the server") {
            // The waiting list is polled until the item with id 2031 appears among the current
            // city's entries.
            runBlocking { ApiService.API.getWaitingListListAsync() }.data?.currentCityList.orEmpty().any { it.id == 2031L }
        }
    }

    @Test
    fun job19_seeTheShopsThatHaveItAndChangeTheCity() {
        val s = product("Звёзды", "Боди «Звёзды»")
        s.click("из 2 магазинов")
        val shops = waitFor(s) { s.dialog<ShopsDetailPageDialog>() }
        // Both shop names must appear in the dialog's view.
        waitFor("the shops") { Screen.texts(shops.requireView()).containsAll(listOf("Детский мир на Светланской", "ТЦ «Калина»")) }
        shops.dismiss()
        s.click("Владивосток")
        s.at(R.id.fragmentChooseCity)
        s.click("Хабаровск")
        s.at(R.id.fragmentDetailPage)
        // The city the app now sends (as the GEO_CITY_XML_ID cookie) and the page loaded again.
        // The page's location line comes from the server's answer to that cookie; the test JVM's
        // one ApiService client keeps the cookie store of the first test's App, so it is not
        // checked here.
        waitFor("Khabarovsk stored") {
            PreferenceManager.getDefaultSharedPreferences(s.activity).getString("GEO_CITY_XML_ID", null) == "3041"
        }
        // The title matching again shows the page was reloaded after the city change.
        waitFor("the product page again") { s.page().text(R.id.layoutDetailPrices, R.id.titleProduct) == "Боди «Звёзды»" }
    }

    @Test
    fun job20_openTheFullScreenGalleryThe360ViewAndTheVideo() {
        val s = product("Город", "Конструктор «Город»")
        val page = s.page()
        // dialog() finds any resumed fragment, so here it finds the gallery's photo page. Clicking
        // its view opens the full-screen dialog.
        waitFor(s) { s.dialog<FragmentDetailImage>() }.requireView().performClick()
        waitFor(s) { s.dialog<FullScreenImageDialog>() }.dismiss()
        page.inside(R.id.layoutDetailPrices, R.id.ic360).performClick()
        waitFor(s) { s.dialog<RoundImageDialog>() }.dismiss()
        page.inside(R.id.layoutDetailPrices, R.id.ic_video).performClick()
        waitFor(s) { s.dialog<DialogDetailVideo>() }
    }

    @Test
    fun job21_recommendedSameAndRecentlyViewedSliders() {
        val s = product("Тедди", "Медведь Тедди 40 см")
        s.waitText("Рекомендуем вам")
        s.waitText("Похожие товары")
        s.click("Заяц Соня")
        waitFor("the hare's page") { s.page().text(R.id.layoutDetailPrices, R.id.titleProduct) == "Заяц Соня" }
        s.waitText("Вы смотрели")
        waitFor("the bear among the viewed") { Screen.texts(s.page().inside(R.id.offeredProductsBlock)).contains("Медведь Тедди 40 см") }
    }

    @Test
    fun job22_readAllReviewsOfTheProduct() {
        val s = product("Звёзды", "Боди «Звёзды»")
        s.click("Все отзывы")
        s.at(R.id.fragmentReviews)
        s.waitText("Хорошее боди, но быстро мнётся.")
        // The reviews list is the first RecyclerView that Screen.find reports inside the page.
        val list = Screen.find(s.page()) { it is RecyclerView } as RecyclerView
        // Scrolling to the last item brings the older reviews into view.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        s.waitText("Мягкая ткань, размер в размер.")
    }

    @Test
    fun job23_writeAReviewWithARating() {
        val s = product("250", "Бутылочка 250 мл")
        s.click("Оставить отзыв")
        s.logIn("79990300023")
        s.at(R.id.fragmentDetailPage)
        s.click("Оставить отзыв")
        s.at(R.id.fragmentAddReview)
        val text = "Удобная бутылочка, не протекает (79990300023)."
        s.view<EditText>(R.id.editTextFieldName).setText("Вера")
        s.view<EditText>(R.id.editTextFieldAboutProduct).setText(text)
        val photos = s.view<RecyclerView>(R.id.recyclerView)
        // The add-photo tile is the list's first child, which exists only after the list is laid
        // out.
        waitFor("the add-photo tile") { photos.childCount > 0 }
        photos.getChildAt(0).performClick()
        s.click("Выбрать из галереи")
        // Choosing the gallery starts an ACTION_PICK_IMAGES activity for a result.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(s.activity).nextStartedActivityForResult.intent.action)
        // The form's rule: no sending without a rating.
        assertFalse(s.view<View>(R.id.setReviewBtn).isEnabled)
        // Child 3 is the fourth star, stored as rating "4".
        s.view<RatingBarView>(R.id.ratingBar).getChildAt(3).performClick()
        waitFor("sending allowed") { s.view<View>(R.id.setReviewBtn).isEnabled }
        s.clickId(R.id.setReviewBtn)
        s.waitText("Спасибо")
        val review = runBlocking { ApiService.API.getAllReviews(AllReviewsBodyParams("butylochka-250")) }
            .data?.reviews.orEmpty().single { it?.text == text }!!
        assertEquals("4", review.rating)
    }

    @Test
    fun job24_shareTheProductOpenItsBrandAndItsPromotion() {
        val s = product("Город", "Конструктор «Город»")
        (s.page().inside(R.id.toolbar) as androidx.appcompat.widget.Toolbar).menu.performIdentifierAction(R.id.toolbarShareIcon, 0)
        val sent = shadowOf(s.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The shared text ends with the product's page path.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/product/konstruktor-gorod/"))

        s.click("Неделя конструкторов")
        s.at(R.id.fragmentPromotionDetail)
        s.waitText("15.01.2027")
        // Back goes through the activity's dispatcher, as the system back would.
        s.activity.onBackPressedDispatcher.onBackPressed()
        s.at(R.id.fragmentDetailPage)
        // The page loads again on its return; its brand opens once the product is there.
        waitFor("the product page again") { s.page().text(R.id.layoutDetailPrices, R.id.titleProduct) == "Конструктор «Город»" }
        s.page().inside(R.id.layoutDetailPrices, R.id.brandImage).performClick()
        s.at(R.id.detailBrandFragment)
        s.waitText("Конструктор «Ферма»")
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** From the home page: the search field, [query], then the suggestion [name]; the page loaded. */
    private fun product(query: String, name: String): Screen {
        val s = Screen()
        s.clickId(R.id.searchField)
        s.at(R.id.searchFragment)
        val edit = Screen.find(s.activity.window.decorView) { it is EditText } as EditText
        edit.setText(query)
        s.click(name)
        s.at(R.id.fragmentDetailPage)
        waitFor("the product page of $name") { s.page().text(R.id.layoutDetailPrices, R.id.titleProduct) == name }
        return s
    }

    /** The log-in screens from the phone screen on: the phone (registered first), the SMS code. */
    private fun Screen.logIn(phone: String) {
        at(R.id.fragmentAuthorizationOne)
        register(phone)
        val field = view<EditText>(R.id.phoneField)
        phone.drop(1).forEach { field.append(it.toString()) }
        // The code button is enabled only once the typed phone is accepted.
        waitFor("the code button enabled") { view<View>(R.id.getCodeBtn).isEnabled }
        clickId(R.id.getCodeBtn)
        at(R.id.fragmentAuthorizationTwo)
        view<EditText>(R.id.codeField).setText(SmsLog.lastCodeFor(phone))
        // Log-in is detected through App.isAuthorized rather than a screen, since the flow returns
        // to the product page.
        waitFor("logged in") { App.instance.isAuthorized }
    }

    /** A user with [phone] on the server, as the registration screen makes one. */
    private fun register(phone: String) = runBlocking {
        fun form(vararg parts: Pair<String, String>) = MultipartBody.Builder().setType(MultipartBody.FORM)
            .apply { parts.forEach { addFormDataPart(it.first, it.second) } }.build()
        SmsLog.lastCodeFor(phone)
        ApiService.API.getCodeAuth(form("PHONE" to phone))
        // The name, the empty last name and email, and AGREEMENT set to "NO" are the
        // registration's only fields.
        ApiService.API.userRegistration(form("PHONE" to phone, "CODE" to SmsLog.lastCodeFor(phone)!!, "NAME" to "Вера",
            "LAST_NAME" to "", "EMAIL" to "", "AGREEMENT" to "NO"))
    }

    private fun cartCount(offer: Long) = runBlocking { ApiService.API.getCart(null) }
        .data?.products.orEmpty().filter { it.product_id == offer }.sumOf { (it.count ?: 0f).toInt() }

    /**
     * The favourites are read as a list of product ids from the server.
     */
    private fun favourite(id: Long) = runBlocking { ApiService.API.getFavoritesProduct("") }.data?.ids.orEmpty().contains(id)

    /** The cart view model idle, and what it posted on the way delivered to the screen. */
    private fun Screen.cartSettled() = !ViewModelProvider(activity)[CartViewModel::class.java].updateInProgress.also { pause(300) }

    private fun pause(ms: Long) {
        // The pause is a wait on wall-clock time, so the main looper keeps running while it lasts.
        val end = System.currentTimeMillis() + ms
        waitFor("$ms ms") { System.currentTimeMillis() > end }
    }

    private fun Screen.page(): View {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // The nav host's primary navigation fragment is the current destination, and its root view
        // is the page.
        return host.childFragmentManager.primaryNavigationFragment!!.requireView()
    }

    /**
     * Each id is looked up inside the view found for the previous one, and the first one missing
     * throws through !!.
     */
    private fun View.inside(vararg ids: Int): View = ids.fold(this) { v, id -> v.findViewById(id)!! }

    private fun View.text(vararg ids: Int) = Screen.texts(inside(*ids)).joinToString(" ")

    /**
     * Finds the chip in the size picker whose text equals the given size.
     */
    private fun View.chip(size: String): Chip = Screen.find(inside(R.id.layoutSelectSize, R.id.chipGroup)) {
        it is Chip && it.text == size
    }as Chip

    private inline fun <reified T : Fragment> Screen.dialog(): T? =
        allFragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

    /**
     * Walks the fragment tree depth-first, putting each fragment before those of its child
     * manager.
     */
    fun allFragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    private fun <T : Any> waitFor(s: Screen, find: () -> T?): T {
        var found: T? = null
        // The fragment is saved the moment find returns it, so the loop ends and the same non-null
        // value is returned.
        waitFor("a dialog over ${s.nav.currentDestination?.label}") { find()?.also { found = it } != null }
        return found!!
    }
}
