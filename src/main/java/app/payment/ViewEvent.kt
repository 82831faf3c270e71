/*
 * Each event is one shared object, so handlers can compare them by identity.
 */
package app.payment

/** What a screen's view reports to its view model; each view model handles the events of its screen. */
interface ViewEvent {
    object TouchBack : ViewEvent
    object TouchShare : ViewEvent
    object WebViewAppeared : ViewEvent
    object WebViewDisappeared : ViewEvent
}
