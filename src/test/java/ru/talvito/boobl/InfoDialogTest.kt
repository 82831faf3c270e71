/*
 * Robolectric tests of InfoDialog hosted in a plain AppCompatActivity, shown through the
 * activity's fragment manager under App.TAG_INFO_DIALOG. One test clicks the primary button and
 * checks the callback runs once and the dialog fragment is gone; the other recreates the activity
 * while the dialog is up and checks no dialog comes back.
 */
package ru.talvito.boobl

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.talvito.boobl.presentation.dialogs.InfoDialog

/** The info dialog that nearly every screen shows: its layout from the packed resources, its button. */
@RunWith(ShopTestRunner::class)
class InfoDialogTest {

    @Test
    fun showsItsTextsAndRunsThePrimaryActionOnce() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var clicks = 0
        val dialog = InfoDialog("Title", "Message", "OK", onPrimaryButtonClicked = { clicks++ })
        dialog.show(activity.supportFragmentManager, App.TAG_INFO_DIALOG)
        // show commits the fragment transaction asynchronously, so the main looper is idled before
        // the dialog's window is read.
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireDialog().window!!.decorView
        assertEquals("Title", view.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("Message", view.findViewById<TextView>(R.id.message)!!.text.toString())
        view.findViewById<Button>(R.id.buttonPrimary)!!.performClick()
        // Idling lets the dismissal complete, so the fragment lookup below sees its removal.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, clicks)
        // After the click the fragment must no longer be found under its tag.
        assertTrue(activity.supportFragmentManager.findFragmentByTag(App.TAG_INFO_DIALOG) == null)
    }

    @Test
    fun aDialogShownWhenTheScreenTurnsClosesInsteadOfCrashing() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        InfoDialog("Title", "Message", "OK", onPrimaryButtonClicked = {})
            .show(controller.get().supportFragmentManager, App.TAG_INFO_DIALOG)
        shadowOf(Looper.getMainLooper()).idle()

        // recreate destroys the activity and builds a new one, the path a screen rotation takes.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The new activity's fragment manager must hold no dialog under the tag.
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag(App.TAG_INFO_DIALOG) == null)
    }
}
