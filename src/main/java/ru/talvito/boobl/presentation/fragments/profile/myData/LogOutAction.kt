/*
 * Callback that calls logOut on the captured fragment whenever it is invoked.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

internal class LogOutAction(private val fragment: FragmentMyData) : () -> Unit {
    override fun invoke() {
        fragment.logOut()
    }
}
