/*
 * Shows a fixed list of shared-cart products in a RecyclerView, one row per ProductCartItem.
 * onCreateViewHolder inflates a row through the view holder's companion factory. onBindViewHolder
 * passes the item with its position and the list size, so the row can decide whether to draw its
 * divider. Each bind fills text, image and prices and switches between discounted and plain price
 * display. It also shows the item count in a disabled selector, which keeps rows read-only.
 */
package ru.talvito.boobl.presentation.fragments.shareCart.adapters

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvSharedCartProductBinding
import ru.talvito.boobl.models.ProductCartItem
import ru.talvito.boobl.presentation.customviews.PriceTextView

class SharedCartAdapter(val list: List<ProductCartItem>) :
    RecyclerView.Adapter<SharedCartAdapter.ProductCartItemVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductCartItemVH {
        return ProductCartItemVH.getViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ProductCartItemVH, position: Int) {
        holder.bind(list[position], position, list.size)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ProductCartItemVH(private val binding: RvSharedCartProductBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ProductCartItem, position: Int, sizeList: Int) {
            binding.apply {
                title.text = item.title
                codeField.isVisible = item.code.isNotEmpty()
                codeField.text = itemView.context.getString(R.string.codeProduct, item.code)
                size.isVisible = item.size.isNotEmpty()
                size.text = itemView.context.getString(R.string.sizeNumber, item.size)
                Glide.with(itemView.context)
                    .load(item.imageUri)
                    .error(BitmapFactory.decodeResource(itemView.context.resources, R.drawable.placeholder))
                    .into(image)
                price.setPrice(item.price)
                oldPrice.setPrice(item.oldPrice)
                discount.setPrice(item.discount)
                // Hides the divider only under the last row: with 3 items, positions 0 and 1 show
                // it and position 2 does not.
                divider.isVisible = position != sizeList - 1
                try {
                    // A higher old price marks a discount: oldPrice 1200 with price 900 turns the
                    // price red and shows the old price and discount, while an equal or lower old
                    // price hides them. Both branches set the same fields, so a recycled row does
                    // not keep the previous item's look. If a conversion throws, the error is
                    // logged and neither branch runs.
                    if (item.oldPrice.toFloat() > item.price.toFloat()) {
                        price.setTextColor(PriceTextView.PriceColor.RED)
                        oldPrice.isVisible = true
                        discountText.isVisible = true
                        discount.isVisible = true
                    } else {
                        price.setTextColor(PriceTextView.PriceColor.BLACK)
                        oldPrice.isVisible = false
                        discountText.isVisible = false
                        discount.isVisible = false
                    }
                } catch (e: Exception) {
                    App.log(e.toString())
                }
                countSelector.setItemsCount(item.itemsCount)
                countSelector.disable()
            }
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): ProductCartItemVH {
                // attachToRoot is false because RecyclerView attaches the row itself.
                val binding = RvSharedCartProductBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ProductCartItemVH(binding)
            }
        }
    }

}
