/*
 * Callback that forwards to deleteAccountEvent on the fragment's myDataVM each time it is invoked.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

internal class DeleteAccountAction(private val fragment: FragmentMyData) : () -> Unit {
    override fun invoke() {
        fragment.myDataVM.deleteAccountEvent()
    }
}
