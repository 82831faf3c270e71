/*
 * Returns the hosting activity's default ViewModel factory, looked up again on each call.
 */
package ru.talvito.boobl.presentation.fragments.profile.myOrders

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider2(
    private val fragment: Fragment
) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws IllegalStateException while the fragment is not attached to an activity.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
