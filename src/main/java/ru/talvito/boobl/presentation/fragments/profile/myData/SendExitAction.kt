/*
 * Callback that forwards to sendExitEvent on the fragment's myDataVM when invoked.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

internal class SendExitAction(private val fragment: FragmentMyData) : () -> Unit {
    override fun invoke() {
        fragment.myDataVM.sendExitEvent()
    }
}
