/*
 * Yields ViewModel creation extras from the optional producer, else the host activity's defaults;
 * requireActivity throws if the fragment is detached.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
