/*
 * Draws the cart's control row. A checkbox and a select-all view both toggle whether all products
 * are selected, through CartViewModel. A delete button removes the selected products. bind first
 * sets the checkbox to the item's state, then sets the click handlers and the button text.
 */
package ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup

import ru.talvito.boobl.databinding.RvCartItemControlBinding
import ru.talvito.boobl.models.CartItem
import ru.talvito.boobl.models.ControlCartItem
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel

class ControlCartItemVH(private val binding: RvCartItemControlBinding) : CartItemVH(binding.root) {
    companion object {
        fun getViewHolder(parent: ViewGroup): ControlCartItemVH {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = RvCartItemControlBinding.inflate(layoutInflater, parent, false)
            return ControlCartItemVH(binding)
        }
    }

    override fun bind(
        cartItem: CartItem,
        cartVM: CartViewModel
    ) {
        cartItem as ControlCartItem

        // Removes checked-state listeners left from an earlier bind, so setting isChecked on the
        // next line cannot fire them.
        binding.checkbox.clearOnCheckedStateChangedListeners()
        binding.checkbox.isChecked = cartItem.isChecked

        binding.checkbox.setOnClickListener {
            // Flips the state saved in the bound item, not the box's current state, then asks the
            // view model to select or clear to match.
            binding.checkbox.isChecked = !cartItem.isChecked
            if (binding.checkbox.isChecked) {
                cartVM.selectAllProducts()
            } else {
                cartVM.clearProductsSelection()
            }
        }

        binding.deleteSelected.setOnClickListener {
            // Does nothing while the view model reports that an update is in progress.
            if (!cartVM.updateInProgress) cartVM.removeSelected()
        }

        binding.selectAll.setOnClickListener {
            // Unlike the checkbox handler, this flips the box's current state.
            binding.checkbox.isChecked = !binding.checkbox.isChecked
            if (binding.checkbox.isChecked) {
                cartVM.selectAllProducts()
            } else {
                cartVM.clearProductsSelection()
            }
        }

        binding.deleteSelected.text = cartItem.clearButtonText
    }
}
