/*
 * Each state is a singleton object; there are only start, resume and pause.
 */
package app.payment

/** The screen's view lifecycle, as the view models see it. */
sealed class ViewState {
    object Start : ViewState()
    object Resume : ViewState()
    object Pause : ViewState()
}
