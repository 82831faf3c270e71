/*
 * Resolves the host activity's ViewModelStore on each invoke, which needs the fragment attached at
 * that moment.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProducer4(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
