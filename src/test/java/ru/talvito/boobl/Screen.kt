/*
 * Drives the running app as a user would in Robolectric tests: it finds views by visible text or
 * by id in the activity window and every showing dialog, taps them, and waits for a destination, a
 * view or a text to appear. Every lookup goes through roots() and the companion's recursive walks,
 * which ignore views that are not VISIBLE. Every wait runs the main looper through waitFor, so
 * taps and server replies take effect before the next check.
 */
package ru.talvito.boobl

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import org.robolectric.shadows.ShadowDialog
import ru.talvito.boobl.presentation.activity.MainActivity

/** The app started as Android starts it and brought to the home page, with what a user can see and tap. */
class Screen(val activity: MainActivity = startAtHome()) {
    /**
     * Resolved on every read and never cached, so it follows the activity's current nav host.
     */
    val nav: NavController get() = activity.findNavController(R.id.nav_host_fragment)

    /** Taps bottom navigation item [n] (1 home, 2 catalogue, 3 cart, 4 favourites, 5 profile). */
    fun tab(n: Int) {
        // Item n is child n - 1 of the navigation group, so tab(5) taps child 4.
        activity.findViewById<ViewGroup>(R.id.bnv)!!.getChildAt(n - 1).performClick()
    }

    /** Goes to [destination] as the app's own callers do: by id, with a bundle of extras. */
    fun open(destination: Int, vararg args: Pair<String, Any?>) {
        val bundle = Bundle()
        // Values of any other type, null included, fall through the when and are left out of the
        // bundle.
        args.forEach { (key, value) ->
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Boolean -> bundle.putBoolean(key, value)
            }
        }
        nav.navigate(destination, bundle)
    }

    /**
     * Waits rather than checks: if the destination is not reached before waitFor times out, it
     * fails with the destination's entry name.
     */
    fun at(destination: Int) = waitFor("destination ${activity.resources.getResourceEntryName(destination)}") {
        nav.currentDestination?.id == destination
    }

    /** The activity's window and those of the dialogs it shows, top last. */
    fun roots(): List<View> = listOf(activity.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }

    fun texts(): List<String> = roots().flatMap { texts(it) }

    fun shows(text: String) = texts().any { it.contains(text) }

    fun waitText(text: String) = waitFor("'$text' on screen") { shows(text) }

    /** Taps the clickable view nearest to the visible text that contains [text]. */
    fun click(text: String) {
        waitText(text)
        // Roots are searched top first, so text in a showing dialog wins over the same text in the
        // window beneath it.
        var view: View? = roots().reversed().firstNotNullOfOrNull { root -> find(root) { it is TextView && it.text.contains(text) } }
        var target: View? = null
        // Climbs from the text view. At each level, the first view with a click listener in that
        // subtree, searched depth first and including the view itself, becomes the target, so the
        // nearest clickable view wins.
        while (view != null && target == null) {
            target = find(view) { it.hasOnClickListeners() }
            view = view.parent as? View
        }
        checkNotNull(target) { "nothing clickable near '$text'" }.performClick()
    }

    fun clickId(id: Int) {
        waitFor("view ${activity.resources.getResourceEntryName(id)}") { findId(id) != null }
        findId(id)!!.performClick()
    }

    fun findId(id: Int): View? = roots().reversed().firstNotNullOfOrNull { root -> find(root) { it.id == id } }

    fun <T : View> view(id: Int): T {
        waitFor("view ${activity.resources.getResourceEntryName(id)}") { findId(id) != null }
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return findId(id) as T
    }

    companion object {
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun find(view: View, test: (View) -> Boolean): View? {
            // A hidden or gone view hides its whole subtree from the search.
            if (view.visibility != View.VISIBLE) return null
            if (test(view)) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
            return null
        }
    }
}
