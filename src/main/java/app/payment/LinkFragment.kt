/*
 * Types for screens whose text holds tappable links: the tap event and the presenter that handles
 * it.
 */
package app.payment

import androidx.fragment.app.Fragment

/** A tap on the link at position (in its text) whose value is key. */
data class LinkClickEvent(val position: Int, val key: String)

/** Handles the events of a screen with links. */
fun interface LinkPresenter {
    fun handleEvent(event: LinkClickEvent)
}

/** A screen whose text holds links; its presenter handles their taps. */
abstract class LinkFragment : Fragment() {
    abstract fun presenter(): LinkPresenter
}
