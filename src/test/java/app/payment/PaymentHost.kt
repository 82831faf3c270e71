/*
 * Shared helpers for the tests. startHost initializes the SDK the way a host app would and returns
 * the component it built. SdkLog captures what the SDK logs through Timber. LoopbackGateway runs a
 * local HTTP server and writes its address into LazyNetworkModule's base URL property. Tests
 * create the gateway before calling startHost, so the start's requests go to it. They close it
 * afterwards to free the port and clear the property.
 */
package app.payment

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import spay.sdk.SPaySdkApp
import spay.sdk.SPaySdkInitConfig
import spay.sdk.SdkComponentHolder
import spay.sdk.api.InitializationResult
import spay.sdk.api.SPayHelperConfig
import spay.sdk.api.SPayStage
import timber.log.Timber

/** What the host's initialize reported to the last [startHost]. */
internal var initResult: InitializationResult? = null

/**
 * The SDK's start as the shop makes it: the host's initialize, which builds the component and
 * loads the SDK config before it reports its result; the start waits for that result.
 */
internal fun startHost(): PaymentSdkComponent {
    // The latch lets the test thread wait for the init callback. If the callback does not fire
    // within ten seconds, await returns false, which is ignored; the start then goes on and
    // initResult keeps its earlier value.
    val reported = CountDownLatch(1)
    SPaySdkApp.getInstance().initialize(SPaySdkInitConfig(RuntimeEnvironment.getApplication(), false, SPayStage.Prod,
        SPayHelperConfig(true, emptyList()), true, true) { initResult = it; reported.countDown() })
    reported.await(10, TimeUnit.SECONDS)
    // The cast expects the holder's component to be a PaymentSdkComponent.
    return SdkComponentHolder.component as PaymentSdkComponent
}

/** What the SDK writes to its log while a test runs: the analytics events its MetricFacade logs, and every line. */
class SdkLog : ExternalResource() {
    /**
     * These are thread-safe lists because network and coroutine threads may log while the test
     * thread reads them.
     */
    val events = CopyOnWriteArrayList<MetricEvent>()
    val lines = CopyOnWriteArrayList<String>()
    private val tree = object : Timber.Tree() {
        override fun d(message: String?, vararg args: Any?) {
            // Only arguments that are MetricEvent instances are collected. The call to super still
            // passes the message on to log, which records it as a line.
            args.filterIsInstanceTo(events)
            super.d(message, *args)
        }

        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            lines += message
        }
    }

    override fun before() = Timber.plant(tree)

    override fun after() = Timber.uproot(tree)
}

/**
 * A loopback stand-in of the payment gateway for one test: [answer] gives each request's status and
 * body (null: none). While it runs, the SDK's base-URL setting points at it.
 */
internal class LoopbackGateway(var answer: (HttpExchange) -> Pair<Int, String?>) {
    /**
     * Port 0 lets the system pick a free port. The port is saved so that up can bind the same one
     * after down, while the property still points there.
     */
    private var server = serve(0)
    private val port = server.address.port

    init {
        System.setProperty(LazyNetworkModule.BASE_URL_PROPERTY, "http://127.0.0.1:$port/")
    }

    private fun serve(port: Int) = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { exchange ->
            val (code, body) = answer(exchange)
            val bytes = body?.toByteArray()
            // A null body sends a length of -1, which HttpServer takes to mean no response body.
            // The response stream is closed either way so the exchange completes.
            exchange.sendResponseHeaders(code, bytes?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (bytes != null) it.write(bytes) }
        }
        start()
    }

    /** The gateway goes down; the setting still points at its port. */
    fun down() = server.stop(0)

    /** The gateway is back on the same port. */
    fun up() {
        server = serve(port)
    }

    fun close() {
        // stop(0) stops without waiting for exchanges in progress; clearing the property keeps
        // later code from pointing at this closed port.
        server.stop(0)
        System.clearProperty(LazyNetworkModule.BASE_URL_PROPERTY)
    }
}
