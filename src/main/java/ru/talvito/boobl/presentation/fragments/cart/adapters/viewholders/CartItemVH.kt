/*
 * Abstract view holder for cart rows: each subclass draws one CartItem and sends its clicks to the
 * shared CartViewModel through bind.
 */
package ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.talvito.boobl.models.CartItem
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel

abstract class CartItemVH(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(cartItem: CartItem, cartVM: CartViewModel)
}
