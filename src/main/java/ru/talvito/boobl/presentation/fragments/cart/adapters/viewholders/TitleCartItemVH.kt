/*
 * Binds a cart section heading by copying the item's title text into the layout's title view.
 */
package ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.talvito.boobl.databinding.RvCartItemTitleBinding
import ru.talvito.boobl.models.CartItem
import ru.talvito.boobl.models.TitleCartItem
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel

class TitleCartItemVH(private val binding: RvCartItemTitleBinding) : CartItemVH(binding.root) {
    override fun bind(cartItem: CartItem, cartVM: CartViewModel) {
        // The cast throws ClassCastException if any other CartItem type is passed to this holder.
        cartItem as TitleCartItem
        binding.title.text = cartItem.title
    }

    companion object {
        fun getViewHolder(parent: ViewGroup): TitleCartItemVH {
            val binding = RvCartItemTitleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return TitleCartItemVH(binding)
        }
    }
}
