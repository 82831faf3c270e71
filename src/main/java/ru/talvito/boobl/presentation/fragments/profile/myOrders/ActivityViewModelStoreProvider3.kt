/*
 * Returns the hosting activity's ViewModelStore, so ViewModels kept there live as long as the
 * activity.
 */
package ru.talvito.boobl.presentation.fragments.profile.myOrders

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider3(private val fragment: Fragment) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        // Throws while the fragment is detached.
        return fragment.requireActivity().viewModelStore
    }
}
