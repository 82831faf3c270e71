/*
 * Forwards each call to the wrapped producer, so the owner is obtained afresh unless a caller
 * caches it.
 */
package ru.talvito.boobl.presentation.fragments.profile.myOrders

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
