/*
 * Calls ownerProducer anew on each invocation; nothing is cached, so the producer alone decides
 * which owner comes back.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

import androidx.lifecycle.ViewModelStoreOwner

class OwnerFromProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
