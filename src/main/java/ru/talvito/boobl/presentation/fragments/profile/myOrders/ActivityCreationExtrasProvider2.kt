/*
 * Supplies CreationExtras for an activity-scoped ViewModel, preferring the given producer's result
 * whenever that result is non-null.
 */
package ru.talvito.boobl.presentation.fragments.profile.myOrders

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : (() -> CreationExtras) {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let {
            return it
        }

        // This is the fallback. requireActivity throws while the fragment is detached, so invoke
        // only once the fragment is attached.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
