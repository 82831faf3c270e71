/*
 * Lists the extra products offered in the cart, one row each with image, name, price, a stock hint
 * and an add button. The adapter passes itself to every holder so that a click can look up the
 * current item by position. That item's id is then sent to the cart view model as an add event.
 */
package ru.talvito.boobl.presentation.fragments.cart.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvCartExtraBinding
import ru.talvito.boobl.models.ProductCartItem
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel

class ExtraProductsAdapter(
    private val cartVM: CartViewModel
) : ListAdapter<ProductCartItem.ExtraProduct, ExtraProductsAdapter.CartExtraVH>(
    ExtraProductDiffUtilCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartExtraVH {
        return CartExtraVH.getViewHolder(parent, this)
    }

    override fun onBindViewHolder(holder: CartExtraVH, position: Int) {
        holder.bind(getItem(position), cartVM)
    }

    /**
     * Both checks return false, so DiffUtil treats every item in a new list as different and
     * rebinds every row on each submission.
     */
    class ExtraProductDiffUtilCallback : DiffUtil.ItemCallback<ProductCartItem.ExtraProduct>() {

        override fun areItemsTheSame(
            oldItem: ProductCartItem.ExtraProduct,
            newItem: ProductCartItem.ExtraProduct
        ): Boolean {
            return false
        }

        override fun areContentsTheSame(
            oldItem: ProductCartItem.ExtraProduct,
            newItem: ProductCartItem.ExtraProduct
        ): Boolean {
            return false
        }
    }

    class CartExtraVH(
        private val binding: RvCartExtraBinding,
        private val adapter: ExtraProductsAdapter
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Captured once from the inflated layout, because bind may overwrite the hint with the
         * already-in-cart text and a recycled holder must restore the original.
         */
        private val defaultHint: CharSequence = binding.hint.text

        fun bind(extra: ProductCartItem.ExtraProduct, cartVM: CartViewModel) {
            // Image
            Glide.with(itemView).load(extra.src).into(binding.image)
            // Title
            binding.title.text = extra.name
            // Price
            binding.price.setPrice(extra.price.toString())
            binding.oldPrice.setPrice(extra.base_price.toString())
            // Items already in the cart show a plain already-in-cart hint with no icon. Other
            // items get the clock icon and the default hint, which is shown only when available is
            // exactly 0.
            if (extra.isInCart) {
                binding.hint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.hint.compoundDrawablePadding = 0
                binding.hint.text = itemView.context.getString(R.string.alreadyInCart)
                binding.hint.visibility = View.VISIBLE
            } else {
                binding.hint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time, 0, 0, 0)
                val drawablePadding = itemView.resources.getDimension(R.dimen.smallMargin).toInt()
                binding.hint.compoundDrawablePadding = drawablePadding
                binding.hint.text = defaultHint
                binding.hint.visibility = when (extra.available) {
                    0 -> View.VISIBLE
                    else -> View.GONE
                }
            }
            when {
                // A discount shows in red next to the old price; for example, price 80 with
                // base_price 100 takes this branch. An equal or higher price shows in black with
                // the old price hidden.
                extra.price < extra.base_price -> {
                    binding.price.setTextColor(PriceTextView.PriceColor.RED)
                    binding.oldPrice.visibility = View.VISIBLE
                }
                else -> {
                    binding.price.setTextColor(PriceTextView.PriceColor.BLACK)
                    binding.oldPrice.visibility = View.GONE
                }
            }
            // Add button
            binding.add.setOnClickListener {
                // The item is read again by position at click time rather than captured from bind.
                // Clicks are ignored while the holder has no position.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) cartVM.sendAddExtraEvent(getItem().id)
            }
            binding.add.visibility = when {
                // The button shows only when available is above 0 and the item is not already in
                // the cart.
                extra.available <= 0 -> View.GONE
                else -> if (extra.isInCart) View.GONE else View.VISIBLE
            }
        }

        private fun getItem(): ProductCartItem.ExtraProduct {
            // Indexes the adapter's current list with this holder's position, so it relies on a
            // valid position, which the click handler checks first.
            return adapter.currentList[absoluteAdapterPosition]
        }

        companion object {

            fun getViewHolder(parent: ViewGroup, adapter: ExtraProductsAdapter): CartExtraVH {
                return CartExtraVH(
                    RvCartExtraBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    adapter
                )
            }
        }
    }
}
