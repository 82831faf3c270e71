/*
 * Returns the ViewModelStore of the lazily resolved owner, initializing that owner if it has not
 * been read yet.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LazyOwnerStoreFallbackProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
