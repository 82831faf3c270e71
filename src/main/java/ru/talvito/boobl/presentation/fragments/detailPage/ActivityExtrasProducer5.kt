/*
 * Gives CreationExtras for view model creation, preferring the supplied extrasProducer and falling
 * back to the host activity's defaults when it is null.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProducer5(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
