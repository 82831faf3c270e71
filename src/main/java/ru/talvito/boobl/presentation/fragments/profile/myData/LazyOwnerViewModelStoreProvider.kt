/*
 * Gives the ViewModelStore of the owner held in the Lazy, which is created on its first read, here
 * or elsewhere.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LazyOwnerViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
