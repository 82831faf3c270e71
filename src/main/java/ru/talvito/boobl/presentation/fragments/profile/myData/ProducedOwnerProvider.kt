/*
 * Forwards every call to ownerProducer without caching, returning whatever owner it produces at
 * that moment.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

import androidx.lifecycle.ViewModelStoreOwner

class ProducedOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
