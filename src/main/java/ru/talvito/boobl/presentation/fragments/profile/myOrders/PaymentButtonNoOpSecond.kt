/*
 * A payment button callback that does nothing when invoked.
 */
package ru.talvito.boobl.presentation.fragments.profile.myOrders

internal object PaymentButtonNoOpSecond : (() -> Unit) {
    override fun invoke() = Unit
}
