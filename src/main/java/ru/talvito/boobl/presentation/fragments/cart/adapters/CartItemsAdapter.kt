/*
 * Shows the cart as one list of mixed rows. Each CartItem subtype maps to a view type, and that
 * view type picks the holder factory that builds the row. Every holder is then bound with its item
 * and the cart view model. Product holders also get this adapter, the main view model and the
 * count-click callback. When a new list is submitted, the nested diff callback decides which rows
 * are the same item and which need rebinding.
 */
package ru.talvito.boobl.presentation.fragments.cart.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ru.talvito.boobl.models.CartItem
import ru.talvito.boobl.models.CityCartItem
import ru.talvito.boobl.models.ControlCartItem
import ru.talvito.boobl.models.ProductCartItem
import ru.talvito.boobl.models.PromosCartItem
import ru.talvito.boobl.models.SummaryCartItem
import ru.talvito.boobl.models.TitleCartItem
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders.CartItemVH
import ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders.CityCartItemVH
import ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders.ControlCartItemVH
import ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders.ProductCartItemVH
import ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders.PromosCartItemVH
import ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders.SummaryCartItemVH
import ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders.TitleCartItemVH

class CartItemsAdapter(
    private val cartVM: CartViewModel,
    private val mainVM: MainActivityViewModel,
    private val onCountClicked: (ProductCartItem) -> Unit
) : ListAdapter<CartItem, CartItemVH>(CartItemDiffUtilCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemVH {
        // viewType is the value getItemViewType returned for that position, so each branch here
        // must pair with one branch there, and any other number throws.
        return when (viewType) {
            VIEW_TYPE_CITY -> CityCartItemVH.getViewHolder(parent)
            VIEW_TYPE_CONTROL -> ControlCartItemVH.getViewHolder(parent)
            VIEW_TYPE_PRODUCT -> ProductCartItemVH.getViewHolder(parent, this, mainVM, onCountClicked)
            VIEW_TYPE_SUMMARY -> SummaryCartItemVH.getViewHolder(parent)
            VIEW_TYPE_PROMOS -> PromosCartItemVH.getViewHolder(parent)
            VIEW_TYPE_TITLE -> TitleCartItemVH.getViewHolder(parent)
            else -> throw IllegalArgumentException("Wrong cart item view type.")
        }
    }

    override fun onBindViewHolder(holder: CartItemVH, position: Int) {
        holder.bind(getItem(position), cartVM)
    }

    override fun getItemViewType(position: Int): Int {
        val currentItem = getItem(position)
        // A CartItem subtype with no branch here throws, so a new row kind needs a branch here, a
        // constant, and a holder in onCreateViewHolder.
        return when {
            currentItem is CityCartItem -> VIEW_TYPE_CITY
            currentItem is ControlCartItem -> VIEW_TYPE_CONTROL
            currentItem is ProductCartItem -> VIEW_TYPE_PRODUCT
            currentItem is SummaryCartItem -> VIEW_TYPE_SUMMARY
            currentItem is PromosCartItem -> VIEW_TYPE_PROMOS
            currentItem is TitleCartItem -> VIEW_TYPE_TITLE
            else -> throw NoWhenBranchMatchedException()
        }
    }

    class CartItemDiffUtilCallback : DiffUtil.ItemCallback<CartItem>() {

        override fun areItemsTheSame(oldItem: CartItem, newItem: CartItem): Boolean {
            // Rows of the single-instance kinds match by type alone, while products match only
            // when their ids agree. For example, a product with id 7 whose count goes from 1 to 2
            // stays the same item, so DiffUtil rebinds that row rather than removing and inserting
            // it.
            return (oldItem is CityCartItem && newItem is CityCartItem)
                    || (oldItem is ControlCartItem && newItem is ControlCartItem)
                    || (oldItem is ProductCartItem && newItem is ProductCartItem && oldItem.id == newItem.id)
                    || (oldItem is SummaryCartItem && newItem is SummaryCartItem)
                    || (oldItem is TitleCartItem && newItem is TitleCartItem)
        }

        override fun areContentsTheSame(oldItem: CartItem, newItem: CartItem): Boolean {
            return when {
                oldItem is ControlCartItem && newItem is ControlCartItem -> {
                    // Only these two fields are compared, so a change to any other ControlCartItem
                    // field does not rebind the row; every other kind falls back to equals.
                    oldItem.isChecked == newItem.isChecked && oldItem.clearButtonText == newItem.clearButtonText
                }
                else -> oldItem == newItem
            }
        }
    }

    companion object {
        /**
         * These numbers only link getItemViewType to onCreateViewHolder, so they must stay
         * distinct.
         */
        private const val VIEW_TYPE_CITY = 0
        private const val VIEW_TYPE_CONTROL = 1
        private const val VIEW_TYPE_PRODUCT = 2
        private const val VIEW_TYPE_SUMMARY = 3
        private const val VIEW_TYPE_PROMOS = 4
        private const val VIEW_TYPE_TITLE = 5
    }
}
