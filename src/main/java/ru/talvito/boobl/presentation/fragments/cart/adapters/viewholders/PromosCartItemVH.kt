/*
 * Renders a cart row that lists promos. bind inflates one clickable text view per promo. The first
 * three go into an always-shown container, and the rest go into a second container that starts
 * hidden. A switcher appears only when there are more than three promos, and it flips isCollapsed,
 * its own label and the hidden container's visibility together. Clicking a promo sends its id to
 * the CartViewModel.
 */
package ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutCartPromoItemBinding
import ru.talvito.boobl.databinding.RvCartItemPromosBinding
import ru.talvito.boobl.models.CartItem
import ru.talvito.boobl.models.PromosCartItem
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel

class PromosCartItemVH(private val binding: RvCartItemPromosBinding) : CartItemVH(binding.root) {

    /**
     * Starts true, so promos past the third stay hidden until the switcher is first clicked.
     */
    private var isCollapsed = true

    override fun bind(cartItem: CartItem, cartVM: CartViewModel) {
        cartItem as PromosCartItem

        inflateComponents(cartItem.promos, cartVM)
        // Example: five promos put indices 0-2 in container and 3-4 in collapsableContainer, and 5
        // > 3 shows the switcher. Exactly three promos hide it.
        binding.switcher.visibility =
            if (cartItem.promos.size > COLLAPSE_STATE_PROMOS_COUNT) View.VISIBLE else View.GONE
        setCollapseContainerVisibility()
        binding.switcher.setOnClickListener { onSwitcherClicked() }
    }

    private fun onSwitcherClicked() {
        isCollapsed = !isCollapsed
        binding.switcher.text = itemView.context.getString(
            if (isCollapsed) R.string.cartPromosSwitcherExpand
            else R.string.cartPromosSwitcherCollapse
        )
        setCollapseContainerVisibility()
    }

    private fun setCollapseContainerVisibility() {
        binding.collapsableContainer.visibility = if (isCollapsed) View.GONE else View.VISIBLE
    }

    private fun inflateComponents(promos: List<PromosCartItem.Promo>, cartVM: CartViewModel) {
        // Both containers are emptied first because a reused holder still holds the promo views
        // from its previous bind.
        binding.container.removeAllViews()
        binding.collapsableContainer.removeAllViews()
        // Each view is inflated against container only for layout params and is not attached, so
        // the index check below can pick which container receives it.
        promos.forEachIndexed { index, promo ->
            val componentBinding = LayoutCartPromoItemBinding.inflate(
                LayoutInflater.from(itemView.context),
                binding.container,
                false
            )
            // The title is parsed as HTML in legacy mode, so markup in it is rendered rather than
            // shown as raw tags.
            componentBinding.root.text =
                HtmlCompat.fromHtml(promo.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
            componentBinding.root.setOnClickListener {
                cartVM.sendPromoClickedEvent(promo.id)
            }
            // Every promo except index 0 gets the top margin, including the first promo in the
            // collapsable container, such as index 3.
            if (index != 0) {
                componentBinding.root.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    .apply {
                        val pixels = itemView.context.resources.getDimension(R.dimen.smallPlusMargin).toInt()
                        setMargins(0, pixels, 0, 0)
                    }
            }
            // Promos past the first COLLAPSE_STATE_PROMOS_COUNT go into the collapsable container
            if (index >= COLLAPSE_STATE_PROMOS_COUNT)
                binding.collapsableContainer.addView(componentBinding.root)
            else
                binding.container.addView(componentBinding.root)
        }
    }

    companion object {
        const val COLLAPSE_STATE_PROMOS_COUNT = 3

        fun getViewHolder(parent: ViewGroup): PromosCartItemVH {
            val binding = RvCartItemPromosBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return PromosCartItemVH(binding)
        }
    }
}
