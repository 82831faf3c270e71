/*
 * Runs the shop-finder and support-appeal scenarios end to end against the shop server, starting
 * from the home menu, the profile's support entry or a deep link. Map checks read private fields
 * of ShopsMapFragment and its clustered collection by reflection through field(). Photo picking
 * uses the local Gallery provider, Robolectric's content resolver and a result intent handed back
 * to the activity. Appeals are seeded and read back through ApiService.API with runBlocking, so
 * each test checks both the screen and what the server stored.
 */
package ru.talvito.boobl

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yandex.mapkit.map.Cluster
import com.yandex.mapkit.map.ClusterizedPlacemarkCollection
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import com.yandex.mapkit.map.PlacemarkMapObject
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.ChangeCartCountBody
import ru.talvito.boobl.presentation.fragments.shops.FragmentShops
import ru.talvito.boobl.presentation.fragments.shops.ShopsMapFragment
import java.io.ByteArrayInputStream

/**
 * Shops and support appeals (jobs 80-83), each reached from the app's start as a user
 * reaches it: the home menu's shops entry, the profile's support entry (after logging in through
 * the app's screens), a support push; on a phone-sized screen.
 */
@RunWith(ShopTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ShopsAndSupportJobsTest {

    @Test
    fun job80_findShopsByCityOnTheMapAndInTheListAndCallOne() {
        val s = Screen()
        // Starts on the home page with a city stored, and the shops entry is found by its text.
        s.click("Магазины")
        s.at(R.id.fragmentShops)
        // The user's city first: its name over the list of its shops.
        s.waitText("ТЦ «Калина»")
        // Only the current city's shops are listed at first; another city's shop is absent.
        assertEquals("Владивосток", s.view<TextView>(R.id.cityTitle).text.toString())
        // Checks that the title is shown and laid out with a height, not merely that it holds
        // text.
        assertTrue("the city's name not shown", s.view<TextView>(R.id.cityTitle).let { it.isShown && it.height > 0 })
        assertTrue(s.shows("Детский мир на Светланской"))
        assertFalse(s.shows("ТЦ «Броско»"))

        // The map holds every shop, each placemark carrying its shop.
        val placemarks = placemarks(s)
        // All four placemarks exist whichever city is chosen, with their userData in this order.
        assertEquals(listOf(1, 2, 3, 4), placemarks.map { it.userData })
        assertEquals(48.478, placemarks[2].geometry.latitude, 1e-6)
        // The city's two shops are close: at the city's zoom they form one cluster with their count; a tap zooms in.
        val cluster = field<List<Cluster>>(field<ClusterizedPlacemarkCollection>(map(s), "clusterizedMapObjects"), "clusters").single()
        // Exactly one cluster forms at this zoom, and it holds the first two placemarks.
        assertEquals(listOf(1, 2), cluster.placemarks.map { it.userData })
        assertEquals("text_2", (field<Any>(cluster.appearance, "icon") as ImageProvider).id)
        val camera = s.view<MapView>(R.id.mapView).mapWindow.map
        val zoom = camera.cameraPosition.zoom
        assertTrue(cluster.tap())
        // A tap on the cluster is handled and moves the camera in by exactly 2 zoom levels.
        assertEquals(zoom + 2, camera.cameraPosition.zoom)
        // Tapping a shop leaves it alone in the list.
        placemarks[1].tap(placemarks[1].geometry)
        // Tapping the second placemark filters the list to its shop; backBtn then brings back the
        // whole city list.
        waitFor("the tapped shop alone") { !s.shows("Детский мир на Светланской") && s.shows("ТЦ «Калина»") }
        s.clickId(R.id.backBtn)
        s.waitText("Детский мир на Светланской")

        // Another city from the city list, then a call to its shop.
        s.clickId(R.id.cityTitle)
        // The city title opens the city list, and choosing a city reloads the shops for it.
        s.click("Хабаровск")
        s.waitText("ТЦ «Броско»")
        assertEquals("Хабаровск", s.view<TextView>(R.id.cityTitle).text.toString())
        assertFalse(s.shows("ТЦ «Калина»"))
        s.click("+7 (4212) 30-00-03")
        // The number tap starts a dial intent, which Robolectric records instead of launching; its
        // data is the tel: URI with the number as displayed.
        val dial = shadowOf(s.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+7 (4212) 30-00-03", dial.data.toString())
    }

    @Test
    fun job81_listMyAppealsPageByPage() {
        val s = logInThroughTheApp("79990810001")
        // Eleven appeals, so a first page of ten leaves one for the next page.
        repeat(11) { addAppeal("Обращение ${it + 1}") }
        s.clickId(R.id.supportMenuItem)
        s.at(R.id.fragmentAppealList)
        val list = s.view<RecyclerView>(R.id.ticketListRv)
        // appealRows counts items of view type 1, so eleven items with ten such rows means one
        // extra row.
        waitFor("a first page of ten appeals and a loading row") { appealRows(list) == 10 && list.adapter!!.itemCount == 11 }
        assertTrue(s.shows("В работе"))
        // Scrolling to the last item loads the next page, after which the extra row is replaced by
        // the eleventh appeal.
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        waitFor("the eleventh appeal, with no loading row left") { appealRows(list) == 11 && list.adapter!!.itemCount == 11 }
    }

    @Test
    fun job82_sendAnAppealWithOrderProductThemeTextAndAPhoto() {
        val s = logInThroughTheApp("79990820001")
        // The order is placed after logging in, through the same API client the app uses.
        val orderId = placeOrder()
        s.clickId(R.id.supportMenuItem)
        s.at(R.id.fragmentAppealList)
        s.clickId(R.id.createAppealBtn)
        s.at(R.id.fragmentCreateAppeal)

        s.clickId(R.id.chooseOrder)
        s.at(R.id.fragmentAppealOrdersList)
        s.click("Заказ № $orderId")
        // Each picker screen returns to the form through its own createAppealBtn.
        s.clickId(R.id.createAppealBtn)
        s.at(R.id.fragmentCreateAppeal)
        s.waitText("Заказ № $orderId")

        s.clickId(R.id.chooseProduct)
        s.at(R.id.fragmentAppealProductList)
        s.click("Бутылочка 150 мл")
        s.clickId(R.id.createAppealBtn)
        s.at(R.id.fragmentCreateAppeal)

        chooseTheme(s, "Качество товара")
        s.view<TextView>(R.id.editTextFieldDescription).text = "Протекает крышка"
        pickFromGallery(s, "crack.jpg")
        // The list's first cell is the add-photo cell, so one photo makes two items.
        waitFor("the photo beside the add-photo cell") { s.view<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 2 }

        s.clickId(R.id.sendAppealBtn)
        s.at(R.id.fragmentThanksForAppeal)
        val stored = runBlocking {
            // Reads back the only appeal on page 1 of the user's list, then fetches it in full by
            // its id.
            ApiService.API.getSupportAppealAsync(ApiService.API.getListSupportItemAsync(1).data!!.applying!!.single().id!!)
        }.data!!
        assertEquals("Качество товара", stored.theme)
        assertEquals(orderId, stored.order_id)
        assertEquals("Бутылочка 150 мл", stored.product?.name)
        assertEquals("Протекает крышка", stored.message)
        // Exactly one photo is stored with the appeal.
        assertEquals(1, stored.photo?.size)
    }

    @Test
    fun job83_openAnAppealReadTheAnswerAndCloseIt() {
        val s = logInThroughTheApp("79990830001")
        val id = addAppeal("Где мой заказ?")
        s.clickId(R.id.supportMenuItem)
        s.at(R.id.fragmentAppealList)
        s.click("Номер обращения: $id")
        s.at(R.id.fragmentAppealDetail)
        s.waitText("Где мой заказ?")
        assertTrue(s.shows("Обращение № $id"))
        assertTrue(s.shows("В работе"))
        // dotStatus marks an unread answer before it is opened.
        assertEquals("an unread answer is marked", View.VISIBLE, s.view<View>(R.id.dotStatus).visibility)

        s.clickId(R.id.appealResponseContainer)
        s.at(R.id.fragmentAppealSend)
        s.waitText("Мы ответим в течение 24 часов")
        // Opening the answer screen marks the answer read on the server.
        waitFor("the answer read on the server") { runBlocking { ApiService.API.getSupportAppealAsync(id) }.data!!.ansver_read == true }
        s.activity.onBackPressedDispatcher.onBackPressed()
        s.at(R.id.fragmentAppealDetail)

        s.clickId(R.id.closeAppealBtn)
        waitFor("the appeal shown resolved, with no close button to tap") {
            // After closing, the status text shows the resolved state and the close button is
            // disabled.
            s.shows("Решённые") && !s.view<TextView>(R.id.closeAppealBtn).isEnabled
        }
        assertEquals("Решённые", runBlocking { ApiService.API.getSupportAppealAsync(id) }.data!!.status)
    }

    @Test
    fun job83_supportPushOpensItsAppeal() {
        val s = logInThroughTheApp("79990830002")
        val id = addAppeal("Не пришёл чек")
        // Hands the support link to the activity directly, and it must open that appeal's detail
        // screen.
        s.activity.resolveDeeplink(Uri.parse("kidsshop://support/$id"))
        s.at(R.id.fragmentAppealDetail)
        s.waitText("Не пришёл чек")
        assertTrue(s.shows("Обращение № $id"))
    }

    @Test
    fun appealForm_needsATheme_andTheServersRefusalOfAnEmptyTextIsShown() {
        val s = logInThroughTheApp("79990820002")
        openNewAppeal(s)
        val send = s.view<TextView>(R.id.sendAppealBtn)
        // Sending stays disabled until a theme is chosen.
        assertFalse("no theme, no sending", send.isEnabled)
        s.clickId(R.id.chooseTheme)
        s.waitText("Доставка")
        // The theme list's confirm button stays disabled until a theme is tapped.
        assertFalse("the theme list asks for a tap first", s.view<View>(R.id.chooseThemeBtn).isEnabled)
        s.click("Доставка")
        s.clickId(R.id.chooseThemeBtn)
        waitFor("sending allowed") { send.isEnabled }

        // The description is left empty: the server refuses it, nothing is stored, and OK returns
        // to the appeal list.
        send.performClick()
        s.waitText(s.activity.getString(R.string.serverErrorDialogMessage))
        assertTrue(runBlocking { ApiService.API.getListSupportItemAsync(1) }.data!!.applying.isNullOrEmpty())
        s.click(s.activity.getString(R.string.buttonOk))
        s.at(R.id.fragmentAppealList)
    }

    @Test
    fun appealForm_takesAtMostFivePhotos() {
        val s = logInThroughTheApp("79990820003")
        openNewAppeal(s)
        // Six photos are offered, but the form keeps only five.
        pickFromGallery(s, "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg")
        val photos = s.view<RecyclerView>(R.id.recyclerView)
        // Five photos plus the add-photo cell make six items.
        waitFor("five photos beside the add-photo cell") { photos.adapter!!.itemCount == 6 }
        // At the limit, tapping the add-photo cell shows a toast instead of the picker.
        photos.getChildAt(0).performClick()
        waitFor("the limit told") { ShadowToast.getTextOfLatestToast() == "Достигнут максимум фотографий" }

        chooseTheme(s, "Другое")
        s.view<TextView>(R.id.editTextFieldDescription).text = "Фото упаковки"
        s.clickId(R.id.sendAppealBtn)
        s.at(R.id.fragmentThanksForAppeal)
        val id = runBlocking { ApiService.API.getListSupportItemAsync(1) }.data!!.applying!!.single().id!!
        assertEquals(5, runBlocking { ApiService.API.getSupportAppealAsync(id) }.data!!.photo?.size)
    }

    private fun openNewAppeal(s: Screen) {
        s.clickId(R.id.supportMenuItem)
        s.at(R.id.fragmentAppealList)
        s.clickId(R.id.createAppealBtn)
        s.at(R.id.fragmentCreateAppeal)
        // The theme field's prompt text shows that the form is ready.
        s.waitText(s.activity.getString(R.string.chooseThemeAppeal))
    }

    private fun chooseTheme(s: Screen, theme: String) {
        s.clickId(R.id.chooseTheme)
        s.click(theme)
        s.clickId(R.id.chooseThemeBtn)
        // Once the choice is confirmed, the chosen theme replaces the prompt in the field.
        waitFor("the theme '$theme' chosen") { s.view<TextView>(R.id.chooseTheme).text.toString() == theme }
    }

    /** Taps the add-photo cell, picks the gallery in the app's dialog and hands [names] back as the picker's result. */
    private fun pickFromGallery(s: Screen, vararg names: String) {
        // Registers the Gallery provider, so the app can query each picked URI's name and size.
        Robolectric.setupContentProvider(Gallery::class.java, Gallery.AUTHORITY)
        val photos = s.view<RecyclerView>(R.id.recyclerView)
        waitFor("the add-photo cell") { photos.childCount > 0 }
        // Child 0 is the add-photo cell, and tapping it opens the app's choice dialog.
        photos.getChildAt(0).performClick()
        s.click("Выбрать из галереи")
        // The picker intent the app started for a result, as recorded by Robolectric.
        val asked = shadowOf(s.activity).nextStartedActivityForResult
        val uris = names.map { Uri.parse("content://${Gallery.AUTHORITY}/$it") }
        // Each URI gets four bytes of content, matching the size of 4 the provider reports.
        uris.forEach { uri -> shadowOf(s.activity.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(byteArrayOf(1, 2, 3, 4)) } }
        // Several picks are returned as ClipData: the first URI creates it, and the rest are added
        // as items.
        val result = Intent().apply {
            clipData = ClipData.newRawUri(null, uris.first()).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        // Delivers RESULT_OK to the activity as the picker's answer, and idle() then runs the
        // app's handling of it.
        shadowOf(s.activity).receiveResult(asked.intent, Activity.RESULT_OK, result)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The gallery's side of a picked photo: its name and size (its bytes are registered per picked photo). */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns one row, whatever the projection: the URI's last segment as the name
         * and a size of 4.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment, 4L)) }
        override fun getType(uri: Uri) = "image/jpeg"
        /**
         * Writes do nothing: insert returns null, and delete and update touch no rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            const val AUTHORITY = "ru.talvito.boobl.test.gallery"
        }
    }

    /** The placemarks the shops map put in its clustered collection. */
    private fun placemarks(s: Screen): List<PlacemarkMapObject> {
        val map = map(s)
        // The clustered collection is null until the map has added the shops.
        waitFor("the shops on the map") { field<Any?>(map, "clusterizedMapObjects") != null }
        return field<List<PlacemarkMapObject>>(field<ClusterizedPlacemarkCollection>(map, "clusterizedMapObjects"), "placemarks")
    }

    private fun map(s: Screen): ShopsMapFragment {
        // Goes from the nav host to its single FragmentShops and then to the map child; single()
        // fails unless there is exactly one.
        val host = s.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val shops = host.childFragmentManager.fragments.filterIsInstance<FragmentShops>().single()
        return shops.childFragmentManager.findFragmentById(R.id.map) as ShopsMapFragment
    }

    private fun <T> field(owner: Any, name: String): T {
        // Searches the class and then each superclass for the first field with that name;
        // firstNotNullOf throws if none has it.
        val f = generateSequence<Class<*>>(owner.javaClass) { it.superclass }.firstNotNullOf { c -> c.declaredFields.firstOrNull { it.name == name } }
        // Makes private fields readable.
        f.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        return f.get(owner) as T
    }

    private fun appealRows(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).count { list.adapter!!.getItemViewType(it) == 1 }

    /** Setup: an appeal sent to the server as the appeal form sends it; returns its id. */
    private fun addAppeal(message: String, themeId: String = "2"): String = runBlocking {
        // Empty order and product ids send an appeal tied to neither, and the id returned is the
        // server's new appeal id.
        ApiService.API.addAppealAsync(form("orderId" to "", "productId" to "", "themeId" to themeId, "message" to message, "themeName" to ""))
    }.data!!.id!!
}
