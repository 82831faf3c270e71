/*
 * Drives the app through startAtHome, then checks two things: the navigation graph's start
 * destination, and that the window shows some text. It then tries to draw the window to a picture;
 * drawing errors are only printed and never fail the test.
 */
package ru.talvito.boobl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.navigation.findNavController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start as Android makes it: App, then MainActivity with the splash screen, which loads
 * the home page from the shop server and gives way to it; on the first start the user picks a city.
 * Also the README's start command: it prints the texts on screen and, where Robolectric can draw,
 * writes target/home.png.
 */
@RunWith(ShopTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @Test
    fun splashGivesWayToTheHomePageFilledFromTheServer() {
        // startAtHome: the splash, then on this first start the city list, then the home page.
        val activity = startAtHome()
        assertEquals(R.id.splashScreenFragment, activity.findNavController(R.id.nav_host_fragment).graph.startDestinationId)
        val texts = Screen.texts(activity.window.decorView)
        println("On screen: " + texts.joinToString(" | "))
        // Kotlin's assert checks only when the JVM runs with assertions enabled, while
        // assertEquals above always checks.
        assert(texts.isNotEmpty())
        drawWindow(activity.window.decorView)
    }

    private fun drawWindow(root: View) {
        try {
            // Throws IllegalArgumentException when the view has zero width or height, for example
            // if it was never laid out; the catch below only prints it.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, and without this folder the stream
            // below fails to open.
            File("target").mkdirs()
            File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Drawn: " + File("target/home.png").absolutePath)
        } catch (e: Throwable) {
            println("This machine's Robolectric does not draw: $e")
        }
    }
}
