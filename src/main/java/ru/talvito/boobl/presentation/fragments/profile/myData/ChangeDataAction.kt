/*
 * Callback that forwards to changeDataEvent on the fragment's myDataVM when invoked.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

internal class ChangeDataAction(private val fragment: FragmentMyData) : () -> Unit {
    override fun invoke() {
        fragment.myDataVM.changeDataEvent()
    }
}
