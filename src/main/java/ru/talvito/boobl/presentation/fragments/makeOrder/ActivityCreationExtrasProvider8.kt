/*
 * Supplies the CreationExtras used when building an activity-scoped ViewModel, computed anew each
 * time it is invoked.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityCreationExtrasProvider8(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A non-null producer always wins; only a null producer falls back to the activity's
        // default extras.
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
