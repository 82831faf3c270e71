/*
 * Returns the ViewModelStore of the lazily resolved owner. The first call resolves that owner, and
 * later calls reuse the same instance.
 */
package ru.talvito.boobl.presentation.fragments.profile.myOrders

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value
            .viewModelStore
    }
}
