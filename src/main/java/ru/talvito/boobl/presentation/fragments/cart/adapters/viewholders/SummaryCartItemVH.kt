/*
 * Renders the cart summary row: one line per component with its title and price, followed by the
 * total price. Rows with any profit value are coloured red, and rows without one are black. The
 * Profit.Total row keeps the collapse icon, and clicking it toggles the Profit.Item rows, which
 * start hidden. switchCollapsedState finds those rows again through the view tags set during
 * inflation.
 */
package ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isGone
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutCartSummaryItemBinding
import ru.talvito.boobl.databinding.RvCartItemSummaryBinding
import ru.talvito.boobl.models.CartItem
import ru.talvito.boobl.models.Profit
import ru.talvito.boobl.models.SummaryCartItem
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel

class SummaryCartItemVH(private val binding: RvCartItemSummaryBinding) : CartItemVH(binding.root) {

    /**
     * This is not a direct visibility flag: switchCollapsedState applies the current value and
     * only then flips it. Starting from false, the first click shows the Profit.Item rows and sets
     * ic_collapse, and the second click hides them again and sets ic_expand.
     */
    private var isCollapsed = false

    override fun bind(cartItem: CartItem, cartVM: CartViewModel) {
        cartItem as SummaryCartItem
        inflateComponents(cartItem)
        binding.total.setPrice(cartItem.total)
    }

    private fun inflateComponents(cartItem: SummaryCartItem) {
        val textColorBlack: Int =
            ContextCompat.getColor(itemView.context, R.color.take_text_color)
        val textColorRed: Int =
            ContextCompat.getColor(itemView.context, R.color.text_red)
        // Cleared first because each component row is attached to container the moment it is
        // inflated, so old rows would otherwise remain.
        binding.container.removeAllViews()
        cartItem.components.forEach { item ->
            val componentBinding = LayoutCartSummaryItemBinding.inflate(
                LayoutInflater.from(itemView.context),
                binding.container,
                true
            )
            componentBinding.itemTitle.text = item.title
            componentBinding.itemSum.setPrice(item.value)
            componentBinding.itemTitle.setTextColor(
                if (item.profit != null) textColorRed
                else textColorBlack
            )
            componentBinding.itemSum.setTextColor(
                if (item.profit != null) PriceTextView.PriceColor.RED
                else PriceTextView.PriceColor.BLACK
            )
            // A null profit falls to the else branch. Removing collapseIcon there and in the
            // Profit.Item branch leaves the icon only in the total row, which is where
            // switchCollapsedState looks it up.
            when (item.profit) {
                Profit.Total -> {
                    changeSummaryItemLayoutParams(componentBinding)
                    componentBinding.root.tag = TAG_PROFIT_TOTAL
                    componentBinding.root.setOnClickListener { switchCollapsedState() }
                }
                Profit.Item -> {
                    componentBinding.root.tag = TAG_PROFIT_ITEM
                    // Itemised profit rows start hidden and appear only after the total row is
                    // clicked.
                    componentBinding.root.isGone = true
                    componentBinding.root.removeView(componentBinding.collapseIcon)
                }
                else -> {
                    componentBinding.root.removeView(componentBinding.collapseIcon)
                }
            }
        }
    }

    /**
     * Replaces the title's layout params with wrap-content ones constrained to the parent's start,
     * top and bottom; only the total row gets this.
     */
    private fun changeSummaryItemLayoutParams(itemBinding: LayoutCartSummaryItemBinding) {
        val params = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        params.startToStart = PARENT_ID
        params.topToTop = PARENT_ID
        params.bottomToBottom = PARENT_ID
        itemBinding.itemTitle.layoutParams = params
    }

    private fun switchCollapsedState() {
        // Only children tagged in inflateComponents are changed; rows without a tag are left as
        // they are.
        binding.container.children.forEach { child ->
            when(child.tag){
                TAG_PROFIT_TOTAL -> {
                    // The non-null assertion depends on the total row still holding collapseIcon,
                    // which inflateComponents never removes from that row.
                    val icon = child.findViewById<ImageView>(R.id.collapseIcon)!!
                    icon.setImageResource(
                        if (isCollapsed) R.drawable.ic_expand
                        else R.drawable.ic_collapse
                    )
                }
                TAG_PROFIT_ITEM -> {
                    child.isGone = isCollapsed
                }
            }

        }

        isCollapsed = !isCollapsed
    }

    companion object {
        const val TAG_PROFIT_ITEM = "tag_profit_item"
        const val TAG_PROFIT_TOTAL = "tag_profit_total"
        fun getViewHolder(parent: ViewGroup): SummaryCartItemVH {
            val binding = RvCartItemSummaryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SummaryCartItemVH(binding)
        }
    }
}
