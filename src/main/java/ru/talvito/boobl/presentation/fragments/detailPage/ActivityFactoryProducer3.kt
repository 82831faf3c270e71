/*
 * Returns the default ViewModelProvider.Factory of the fragment's host activity; requireActivity
 * throws if the fragment is not attached when invoked.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer3(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
