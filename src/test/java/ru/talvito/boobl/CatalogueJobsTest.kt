/*
 * End-to-end Robolectric tests of the shop's browsing screens, each starting at the app's launch
 * and driving the views through Screen the way a user would. A set of private Screen extensions
 * adds tapping by visible text, waiting with a readable failure message, reading what a web view
 * was given and scrolling lists or the home page until some text appears. Several tests go beyond
 * the screen to check state: the activity-scoped view models' LiveData for product lists,
 * favourites and look products, and the server's cart through ApiService. The section helper gives
 * the common route into a subsection's product list, waiting for the catalogue's first subsections
 * before tapping.
 */
package ru.talvito.boobl

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.mlplugin.asr.MLAsrCaptureActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.presentation.fragments.fashion.FashionViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Catalogue and discovery: the catalogue, product lists with sort and filters, search,
 * cards, brands, sales and promotions, looks, articles and favourites, each reached from the app's
 * start as a user reaches it, against the stand-in shop server.
 */
@RunWith(ShopTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CatalogueJobsTest {

    /** Waits for [text], or fails with what the screen shows. */
    private fun Screen.see(text: String) = try {
        // An AssertionError from the wait is replaced by one listing texts(), so the failure shows
        // what was actually on screen; other exceptions pass through unchanged.
        waitText(text)
    } catch (e: AssertionError) {
        throw AssertionError("'$text' not on screen; it shows: ${texts()}")
    }

    /** Taps the view that shows [text] itself (a chip, a value), or the nearest tappable view holding it. */
    private fun Screen.tap(text: String) {
        see(text)
        // roots() is searched from its last entry back, so a later root wins over an earlier one
        // holding the same text; an exact text match is tried in every root before falling back to
        // a TextView whose text merely contains it.
        var view: View? = roots().reversed().firstNotNullOfOrNull { root ->
            Screen.find(root) { it is TextView && it.text.toString() == text }
        } ?: roots().reversed().firstNotNullOfOrNull { root -> Screen.find(root) { it is TextView && it.text.contains(text) } }
        // The walk climbs from the text view through its parents to the first one that reacts to
        // clicks; a parent that is not a View, as above the top of a window, ends the walk with
        // null and the check below fails.
        while (view != null && !view.isClickable && !view.hasOnClickListeners()) view = view.parent as? View
        checkNotNull(view) { "nothing tappable shows '$text'" }.performClick()
    }

    /** The html the web view [id] on screen was last given. */
    private fun Screen.webText(id: Int): String {
        val page = view<WebView>(id)
        // Robolectric's WebView shadow records the last loadDataWithBaseURL and loadData calls,
        // and the wait accepts either one.
        waitFor("the web view's content") { shadowOf(page).lastLoadDataWithBaseURL != null || shadowOf(page).lastLoadData != null }
        // The base-URL form is preferred; when it is null the wait above guarantees lastLoadData
        // is set.
        return shadowOf(page).lastLoadDataWithBaseURL?.data ?: shadowOf(page).lastLoadData.data
    }

    private fun Screen.indexOf(text: String) = texts().indexOfFirst { it.contains(text) }

    /** Waits for [text], scrolling the lists on screen through their items until it shows. */
    private fun Screen.seeInLists(text: String) {
        try {
            // A five-second check runs first, and its AssertionError is swallowed so a text that
            // is merely off screen falls through to the scrolling below.
            waitFor("'$text' on screen", 5000) { shows(text) }
            return
        } catch (e: AssertionError) {
        }
        val lists = mutableListOf<RecyclerView>()
        fun collect(v: View) {
            // Views that are not VISIBLE are skipped with their whole subtree, so lists in hidden
            // tabs or sheets are never scrolled.
            if (v.visibility != View.VISIBLE) return
            if (v is RecyclerView) lists.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(activity.window.decorView)
        // Lists are scrolled in the depth-first order they were found, each through every adapter
        // position; a list with no adapter counts as having no items.
        for (list in lists) for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(i)
            // Scrolling only requests a layout, so each step waits until it has run and the item
            // at that position is bound before checking the text.
            waitFor("the list laid out") { !list.isLayoutRequested }
            if (shows(text)) return
        }
        // Reached only when no list showed the text; see fails with the texts on screen.
        see(text)
    }

    /** Scrolls the home page down, block by block, until [text] shows. */
    private fun Screen.scrollHomeTo(text: String) {
        val list = view<RecyclerView>(R.id.recyclerView)
        // The text is checked before each scroll, so anything already visible returns without
        // moving the page; a missing adapter fails here with a NullPointerException.
        for (i in 0 until list.adapter!!.itemCount) {
            if (shows(text)) return
            list.scrollToPosition(i)
            waitFor("the home page laid out") { !list.isLayoutRequested }
        }
        see(text)
    }

    /** The catalogue tab, level-1 section [level1] and its subsection [level2]'s product list. */
    private fun section(level1: String, level2: String) = Screen().apply {
        tab(2)
        at(R.id.catalogOneFragment)
        // The first section's subsections come first; a tap before they arrive is overwritten.
        see("Куртки")
        click(level1)
        click(level2)
        // apply returns the Screen itself, so callers continue from the product list screen.
        at(R.id.showcaseFragment)
    }

    @Test
    fun job06_catalogueTabShowsSectionsAndTheSubsectionsOfTheChosenOne() {
        val s = Screen()
        s.tab(2)
        s.at(R.id.catalogOneFragment)
        s.see("Одежда")
        s.see("Куртки")
        s.click("Игрушки")
        s.see("Мягкие игрушки")
        // The earlier section's subsections can stay on screen for a moment after the tap, so
        // their absence is awaited rather than asserted at once.
        waitFor("the other section's subsections gone") { !s.shows("Куртки") }
    }

    @Test
    fun job07_aSubsectionListsItsProductsPageByPageAndByItsTags() {
        val s = section("Игрушки", "Машинки")
        s.see("Машинка №1")
        assertFalse("a product of another section is listed", s.shows("Медведь"))
        // The list is read from the ShowcaseViewModel obtained for the activity, giving the loaded
        // products independent of what is scrolled into view.
        val products = ViewModelProvider(s.activity)[ShowcaseViewModel::class.java].listProducts
        fun names() = products.value.orEmpty().filterIsInstance<ShowCaseProduct>().map { it.name }
        // The server's 24 cars arrive in pages of 20, so only the first page is loaded here and
        // the last 4 follow once the list's end is reached.
        assertEquals("one page of the 24 cars", 20, names().size)
        val list = s.view<RecyclerView>(R.id.rvProductsCatalog)
        waitFor("the next page at the list's end") {
            // A new smooth scroll to the last item is started only while the list is idle, so an
            // ongoing scroll is not restarted on every poll of the wait.
            if (list.scrollState == RecyclerView.SCROLL_STATE_IDLE) list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
            names().size == 24
        }
        s.seeInLists("Машинка №24")
        // Eleven of the twelve colour tags show as chips, the last of them opening all of them.
        val tags = s.view<RecyclerView>(R.id.rvShowcaseTags)
        // The tag strip is scrolled to its last item so the chip labelled "Ещё 2" is laid out
        // before it is clicked.
        tags.scrollToPosition(tags.adapter!!.itemCount - 1)
        s.click("Ещё 2")
        s.tap("Коричневые")
        // Exactly the two brown cars, numbers 12 and 24 and in that order, must remain after the
        // tag is chosen.
        waitFor("only the brown cars") { names() == listOf("Машинка №12", "Машинка №24") }
        s.see("Машинка №12")
    }

    @Test
    fun job08_sortingByPriceReordersTheList() {
        val s = section("Одежда", "Куртки")
        s.see("Куртка демисезонная")
        // indexOf gives positions in texts(), so a smaller index means the product is listed
        // earlier.
        assertTrue("popular first", s.indexOf("Куртка пуховая") < s.indexOf("Куртка демисезонная"))
        s.clickId(R.id.btnSort)
        s.see("Сначала дороже")
        // The sort sheet must not show the R.string.choose label.
        assertFalse("the sort sheet shows the appeal theme button", s.shows(s.activity.getString(R.string.choose)))
        s.click("Сначала дешевле")
        waitFor("the cheaper jacket first") {
            // The range 0 until the other index needs the cheaper jacket to be found, since
            // indexOf gives -1 for missing text, and to be listed before the down jacket.
            s.indexOf("Куртка демисезонная") in 0 until s.indexOf("Куртка пуховая")
        }
        s.see("Сначала дешевле")
    }

    @Test
    fun job09_filteringByAColourShowsTheLiveCountAndNarrowsTheList() {
        val s = section("Одежда", "Куртки")
        s.see("Куртка демисезонная")
        s.clickId(R.id.btnFilter)
        s.at(R.id.filtersFragment)
        // The apply button shows the live count of matching products: 2 jackets with no filter, 1
        // after choosing blue.
        s.see("Показать товары 2")
        s.tap("Синий")
        s.see("Показать товары 1")
        s.clickId(R.id.apply)
        s.at(R.id.showcaseFragment)
        waitFor("only the blue jacket") { s.shows("Куртка демисезонная") && !s.shows("Куртка пуховая") }
        // The filter button's label counts one applied filter.
        s.see("Фильтры (1)")
    }

    @Test
    fun job09_aFilterChangedButNotAppliedLeavesTheAppliedOne() {
        val s = section("Одежда", "Куртки")
        s.see("Куртка демисезонная")
        s.clickId(R.id.btnFilter)
        s.at(R.id.filtersFragment)
        s.tap("98")
        s.see("Показать товары 1")
        s.clickId(R.id.apply)
        s.at(R.id.showcaseFragment)
        waitFor("only the jacket in size 98") { s.shows("Куртка пуховая") && !s.shows("Куртка демисезонная") }
        // The size unticked, and the filters left without applying that
        s.clickId(R.id.btnFilter)
        s.at(R.id.filtersFragment)
        s.tap("98")
        // Unticking size 98 brings the live count back to 2, but this selection is left by going
        // back instead of being applied.
        s.see("Показать товары 2")
        s.activity.onBackPressedDispatcher.onBackPressed()
        s.at(R.id.showcaseFragment)
        val products = ViewModelProvider(s.activity)[ShowcaseViewModel::class.java].listProducts
        // Changing the sort reloads the list, which must still hold only the jacket in size 98
        // kept by the applied filter.
        s.clickId(R.id.btnSort)
        s.click("Сначала дешевле")
        waitFor("the list loaded again") { products.value.orEmpty().isNotEmpty() }
        assertEquals(listOf("Куртка пуховая"), products.value.orEmpty().filterIsInstance<ShowCaseProduct>().map { it.name })
    }

    @Test
    fun job10_searchSuggestsProductsAndShowsAllResults() {
        val s = Screen()
        s.click("Искать товары")
        s.at(R.id.searchFragment)
        // Typing into the search field is enough to bring up the suggestions; no search button is
        // pressed.
        s.view<EditText>(R.id.searchClause).setText("Конструктор")
        s.see("Конструктор «Ферма»")
        s.clickId(R.id.showAllButton)
        s.at(R.id.showcaseFragment)
        s.see("Конструктор «Город»")
        s.seeInLists("Конструктор «Космос»")
        assertFalse(s.shows("Бутылочка"))
    }

    @Test
    fun job11_theMicAsksTheRecogniserAndSearchesForWhatItHeard() {
        val s = Screen()
        // Google services are missing under Robolectric; the Huawei path runs through its stand-in.
        HuaweiApiAvailability.setAnswerForTest(0)
        try {
            shadowOf(s.activity.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
            s.tab(2)
            s.at(R.id.catalogOneFragment)
            s.clickId(R.id.rightIcon)
            // Every activity started for a result so far is drained; generateSequence stops at the
            // first null.
            val started = generateSequence { shadowOf(s.activity).nextStartedActivityForResult }.toList()
            // Only a request aimed at MLAsrCaptureActivity counts, and the last one is taken if
            // there are several.
            val asked = started.lastOrNull { it.intent.component?.className == MLAsrCaptureActivity::class.java.name }
            assertTrue("the recogniser is not asked: ${started.map { it.intent }}", asked != null)
            assertEquals("ru-RU", asked!!.intent.getStringExtra("LANGUAGE"))
            // The recogniser's reply is fed back with the heard words under the "result" extra,
            // which should open search for them.
            shadowOf(s.activity).receiveResult(asked.intent, 0, Intent().putExtra("result", "Бутылочка"))
            s.at(R.id.searchFragment)
            s.see("Бутылочка 150 мл")
        } finally {
            HuaweiApiAvailability.setAnswerForTest(HuaweiApiAvailability.SERVICE_MISSING)
        }
    }

    @Test
    fun job12_aCardAddsTheChosenSizeToTheCart() {
        val s = section("Одежда", "Куртки")
        s.see("Куртка пуховая")
        // The server's count is read before adding, so the test holds whatever the cart already
        // held and expects exactly one more of offer 1042.
        val before = cartCount(1042)
        s.click("В корзину")
        s.tap("104")
        s.click("Применить")
        waitFor("size 104 in the cart") { cartCount(1042) == before + 1 }
    }

    @Test
    fun job13_theHeartOnACardTogglesTheFavourite() {
        val s = section("Игрушки", "Мягкие игрушки")
        s.see("Медведь Тедди 40 см")
        val favourites = ViewModelProvider(s.activity)[MainActivityViewModel::class.java].favoriteProductIdList
        s.clickId(R.id.favoriteIcon)
        // The bear's product id is expected to be 221; the second click on the same heart must
        // remove it again.
        waitFor("the bear a favourite") { favourites.value.orEmpty().contains(221L) }
        s.clickId(R.id.favoriteIcon)
        waitFor("the bear no longer a favourite") { !favourites.value.orEmpty().contains(221L) }
    }

    @Test
    fun job25_theBrandListFiltersByName() {
        val s = Screen()
        s.scrollHomeTo("Все бренды")
        s.click("Все бренды")
        s.at(R.id.brandsFragment)
        s.see("BrickLand")
        s.view<EditText>(R.id.searchEditText).setText("fox")
        s.see("North Fox")
        waitFor("the other brands filtered out") { !s.shows("BrickLand") && !s.shows("Sunny Kids") }
    }

    @Test
    fun job26_aBrandPageListsItsProductsAndTellsAboutTheBrand() {
        val s = Screen()
        s.scrollHomeTo("Все бренды")
        s.click("Все бренды")
        s.view<EditText>(R.id.searchEditText).setText("fox")
        s.click("North Fox")
        s.at(R.id.detailBrandFragment)
        s.see("Куртка пуховая")
        assertFalse(s.shows("Боди"))
        // The sort button is clicked only once both buttons are shown with a non-zero height, so
        // the click reaches a laid-out view.
        waitFor("the sort and filter buttons shown") { listOf(R.id.btnSort, R.id.btnFilter).all { s.findId(it)?.let { b -> b.isShown && b.height > 0 } == true } }
        s.clickId(R.id.btnSort)
        s.see("Сначала дороже")
        s.clickId(R.id.brandInfo)
        s.see("Верхняя одежда для детей.")
    }

    @Test
    fun job27_theSaleOfASectionListsOnlyDiscountedProducts() {
        val s = Screen()
        s.tab(2)
        s.at(R.id.catalogOneFragment)
        s.see("Куртки")
        s.click("Кормление")
        // Waits for the feeding section's subsections to arrive before the sale link is clicked.
        s.waitText("Бутылочки")
        s.click("Все товары со скидкой")
        s.at(R.id.fragmentSalesMain)
        s.seeInLists("Бутылочка 250 мл")
        assertFalse("another section's product is listed", s.shows("Куртка пуховая"))
        val strip = s.view<RecyclerView>(R.id.sectionsRV)
        waitFor("the section chips shown") {
            // Each section chip must have a width between 1 pixel and half the strip's width and a
            // non-zero height, and the strip must hold more than one chip.
            strip.isShown && strip.childCount > 1 && (0 until strip.childCount).all { strip.getChildAt(it).let { c -> c.width in 1 until strip.width / 2 && c.height > 0 } }
        }
        s.tap("Игрушки")
        waitFor("the toys' sale") { s.shows("Конструктор «Город»") && !s.shows("Куртка пуховая") }
    }

    @Test
    fun job28_thePromotionsList() {
        val s = Screen()
        s.click("Акции")
        s.at(R.id.fragmentSalesMain)
        s.see("Неделя конструкторов")
        s.see("Скидки на боди до 25%")
    }

    @Test
    fun job29_aPromotionShowsItsProductsAndConditions() {
        val s = Screen()
        s.click("Акции")
        s.click("Неделя конструкторов")
        s.at(R.id.fragmentPromotionDetail)
        s.seeInLists("Конструктор «Ферма»")
        assertFalse(s.shows("Боди"))
        s.clickId(R.id.promotionConditionBtn)
        assertTrue(s.webText(R.id.webView).contains("Только в интернет-магазине."))
    }

    @Test
    fun job30_looksAreListedBySection() {
        val s = Screen()
        s.click("Образы")
        s.at(R.id.fragmentFashionList)
        s.see("Зима")
        s.see("Дома")
        // A product image appearing means the looks' pictures are bound; the next test clicks the
        // first one found.
        waitFor("the looks' pictures") { s.findId(R.id.productImage) != null }
    }

    @Test
    fun job31_aHotspotOnALookShowsItsProduct() {
        val s = Screen()
        s.click("Образы")
        s.at(R.id.fragmentFashionList)
        s.clickId(R.id.productImage)
        s.at(R.id.fragmentFashionDetail)
        s.see("2 товаров из образа")
        val sheet = BottomSheetBehavior.from(s.view<View>(R.id.list))
        // The product sheet starts in a state other than expanded, so the later expansion shows
        // the hotspot opened it.
        assertTrue(sheet.state != BottomSheetBehavior.STATE_EXPANDED)
        lateinit var hotspot: View
        waitFor("the look's hotspots") {
            val image = s.findId(R.id.productImage)
            val root = image?.parent as? ViewGroup
            // A hotspot is taken to be any clickable sibling of the image inside the image's
            // parent; the first one found is kept for the click.
            root != null && (0 until root.childCount).map { root.getChildAt(it) }
                .firstOrNull { it !== image && it.hasOnClickListeners() }?.also { hotspot = it } != null
        }
        hotspot.performClick()
        waitFor("the look's products opened") { sheet.state == BottomSheetBehavior.STATE_EXPANDED }
        val products = ViewModelProvider(s.activity)[FashionViewModel::class.java].productsListForDetail
        // Exactly one product, the down jacket, must be marked as selected after the hotspot
        // click.
        waitFor("the hotspot's product marked") { products.value?.filter { it.isSelected }?.map { it.name } == listOf("Куртка пуховая") }
        s.see("Куртка пуховая")
    }

    @Test
    fun job32_theArticlesList() {
        val s = Screen()
        s.scrollHomeTo("Статьи")
        s.click("Смотреть все")
        s.at(R.id.articlesFragment)
        s.see("Как выбрать размер одежды")
        s.see("Первые игрушки малыша")
    }

    @Test
    fun job33_anArticleShowsItsBlocks() {
        val s = Screen()
        s.scrollHomeTo("Статьи")
        s.click("Смотреть все")
        s.click("Как выбрать размер одежды")
        s.at(R.id.fragmentDetailArticleWebView)
        val html = s.webText(R.id.webView)
        // The html itself is the failure message, so a failing check shows what the web view
        // received.
        assertTrue(html, html.contains("Измерьте рост ребёнка."))
        assertTrue(html, html.contains("<h2>Размеры</h2>") && html.contains("<li>56 — до 1 месяца</li>"))

        // A paragraph keeps its text beside its bold words.
        s.activity.onBackPressedDispatcher.onBackPressed()
        s.click("Первые игрушки малыша")
        s.at(R.id.fragmentDetailArticleWebView)
        val second = s.webText(R.id.webView)
        assertTrue(second, second.contains("<p>Выбирайте <b>безопасные</b> материалы.</p>"))
    }

    @Test
    fun job34_favouritesListTheFavouredProductAndClearToTheEmptyState() {
        val s = section("Игрушки", "Мягкие игрушки")
        s.see("Медведь Тедди 40 см")
        s.clickId(R.id.favoriteIcon)
        s.tab(4)
        s.at(R.id.favoritesFragment)
        s.see("Медведь Тедди 40 см")
        // The favourites toolbar control clears the whole list, leaving the empty-state text.
        s.clickId(R.id.toolbarFavorites)
        s.see("В избранном пока ничего нет")
        s.click("Перейти в каталог")
        s.at(R.id.catalogOneFragment)
    }

    /** How many of offer [offerId] the server's cart for this app's session holds. */
    private fun cartCount(offerId: Long): Int = runBlocking {
        // Every cart line with this product id is counted; a null count counts as 0, and each
        // line's float count is truncated to an Int before the lines are summed.
        ApiService.API.getShortCart().data?.products.orEmpty().filter { it.product_id == offerId }.sumOf { (it.count ?: 0f).toInt() }
    }
}
