/*
 * Holds the shared test harness. It provides a Robolectric runner that starts one ShopServer per
 * JVM, helpers that start MainActivity and bring it to a filled home page, a waitFor loop that
 * advances the main looper until a condition holds, and a log handler that captures SMS codes. The
 * server is started when the runner's companion is initialised, and it sets the boobl.baseUrl
 * property. Screen and the tests build on startAtHome, and every wait goes through waitFor.
 */
package ru.talvito.boobl

import android.os.Looper
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import ru.talvito.boobl.presentation.activity.MainActivity
import ru.talvito.boobl.stubserver.ShopServer
import java.time.Duration
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/**
 * Runs the app's tests under Robolectric against the stand-in shop server: one server on a free
 * loopback port for the whole test JVM, started before any App exists and stopped when the JVM ends,
 * with the app's base-URL setting pointed at it.
 */
class ShopTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    /**
     * The server package is loaded outside Robolectric's instrumenting class loader, so it runs as
     * plain JVM code and its single instance is shared by all tests.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod?): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("ru.talvito.boobl.stubserver")
            .build()

    companion object {
        // Port 0 lets the system pick a free port, and the URL is read back from the started
        // server.
        val server: ShopServer = ShopServer.start(0).also { server ->
            System.setProperty("boobl.baseUrl", server.baseUrl())
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
        }
    }
}

/**
 * Starts MainActivity as Android starts the app: Firebase's init provider first (Robolectric starts
 * no content provider of the manifest), then the launcher activity.
 */
fun startMainActivity(): MainActivity {
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "ru.talvito.boobl.firebaseinitprovider")
    // setup() takes the activity through create, start, resume and visible before returning it.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/**
 * Starts the app and goes on to the home page filled from the server: on a first start (no city
 * stored) the home page sends the user to the city list, where the first city is picked.
 */
fun startAtHome(): MainActivity {
    val activity = startMainActivity()
    val navController = activity.findNavController(R.id.nav_host_fragment)
    fun list() = activity.findViewById<RecyclerView>(R.id.recyclerView)
    fun at(destination: Int) = navController.currentDestination?.id == destination
    // Either screen can come up first. The home page counts only once a city is stored, because on
    // a first start it moves on to the city list.
    waitFor("the city list or the home page") {
        // && binds tighter than ||, so this reads as a city list with rows, or the home page on a
        // start that is not the first.
        at(R.id.fragmentChooseCity) && (list()?.childCount ?: 0) > 0 || at(R.id.mainFragment) && !firstStart(activity)
    }
    // On a first start, tapping the first city row stores a city.
    if (at(R.id.fragmentChooseCity)) list()!!.getChildAt(0).performClick()
    // An item count above one is taken as the server's blocks being shown.
    waitFor("the home page with the server's blocks") { at(R.id.mainFragment) && (list()?.adapter?.itemCount ?: 0) > 1 }
    return activity
}

/**
 * A stored city id that is missing or empty counts as a first start.
 */
private fun firstStart(activity: MainActivity) =
    PreferenceManager.getDefaultSharedPreferences(activity).getString("GEO_CITY_XML_ID", null).isNullOrEmpty()

/**
 * Runs the main looper, moving its clock on as real time passes, until [condition] holds, or fails
 * after [timeoutMs].
 */
fun waitFor(what: String, timeoutMs: Long = 20000, condition: () -> Boolean) {
    // The deadline uses wall-clock time, not the looper's simulated clock.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Each round runs the main-looper tasks due within the next 50 ms of simulated time, so
        // posted work and delays move forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        // The condition is checked before the deadline in each round, so a condition that holds at
        // the last round still passes.
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        // A short real sleep lets background threads, such as network calls, make progress between
        // rounds.
        Thread.sleep(20)
    }
}

/** The last SMS code the stand-in server wrote to its log for [phone]. */
object SmsLog : Handler() {
    /**
     * Lines are appended on the logging thread and read on the test thread, so both sides lock the
     * list.
     */
    private val lines = mutableListOf<String>()

    init {
        // Registered when the object is first used, so records logged before then are not
        // captured.
        Logger.getLogger("ru.talvito.boobl.stubserver").addHandler(this)
    }

    fun lastCodeFor(phone: String): String? = synchronized(lines) {
        // The phone's own digits also match the pattern, so the code is taken as the last match.
        // For example, a line containing '79990750001' followed by '1234' gives '1234'.
        lines.lastOrNull { it.contains(phone) }?.let { Regex("\\d{4,6}").findAll(it).last().value }
    }

    override fun publish(record: LogRecord) {
        // A null message is stored as an empty string.
        synchronized(lines) { lines.add(record.message ?: "") }
    }

    override fun flush() {}
    override fun close() {}
}
