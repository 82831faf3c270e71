/*
 * Asks the fragment's view model to cancel the shown order. When no order is loaded, an empty id
 * is passed.
 */
package ru.talvito.boobl.presentation.fragments.profile.myOrders

internal class CancelOrderAction(private val fragment: FragmentOrderDetail) : (() -> Unit) {
    override fun invoke() {
        fragment.viewModel.cancelOrder(
            fragment.detailOrder?.id ?: ""
        )
    }
}
