/*
 * Each event is a singleton object, so the view model matches them by identity or with when.
 */
package app.payment

/** What the profile screen reports to its view model. */
internal sealed interface UserProfileFragmentEvent {
    object ProfileViewAppeared : UserProfileFragmentEvent
    object ProfileViewDisappeared : UserProfileFragmentEvent
    object TouchBack : UserProfileFragmentEvent
    object LogOut : UserProfileFragmentEvent
}
