/*
 * A payment button callback that does nothing when invoked.
 */
package ru.talvito.boobl.presentation.fragments.profile.myOrders

internal object PaymentButtonNoOpFirst : (() -> Unit) {
    override fun invoke() = Unit
}
