/*
 * Returns the hosting activity's ViewModelStore on each call, so ViewModels obtained through it
 * live at activity scope.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider1(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
