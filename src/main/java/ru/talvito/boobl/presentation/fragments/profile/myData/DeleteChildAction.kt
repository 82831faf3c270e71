/*
 * Callback that asks the fragment's childrenVM to delete the child whose id was captured at
 * construction.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

internal class DeleteChildAction(
    private val fragment: FragmentMyData,
    private val childId: String
) : () -> Unit {
    override fun invoke() {
        fragment.childrenVM.deleteChild(childId)
    }
}
