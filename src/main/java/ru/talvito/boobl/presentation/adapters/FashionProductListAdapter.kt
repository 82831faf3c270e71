/*
 * Shows fashion products as cards in a RecyclerView and sends each card's taps to navigation, the
 * favorites view models and the cart offer controls. The adapter only creates and binds holders;
 * ProductVH.bind does the work, filling the card from the FashionProduct and wiring its listeners
 * again on every bind. The favorite toggle flips the flag on the list item itself, tells both view
 * models, swaps the icon and sends a Mindbox event. The FragmentManager and LifecycleOwner are
 * given to each holder when it is created, while the NavController and view models are passed in
 * on each bind.
 */
package ru.talvito.boobl.presentation.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvFashionProductDetailBinding
import ru.talvito.boobl.models.FashionProduct
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.fashion.FashionViewModel
import ru.talvito.boobl.utils.OfferOptionsController
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.sendMindBoxFavoriteClick
import ru.talvito.boobl.utils.toControlledProduct
import ru.talvito.boobl.utils.toMindboxProduct
import ru.talvito.boobl.utils.visible

class FashionProductListAdapter(
    private val navController: NavController,
    private val mainActivityVM: MainActivityViewModel,
    private val cartVM: CartViewModel,
    private val fragmentManager: FragmentManager,
    private val lifecycleOwner: LifecycleOwner,
    private val fashionVM: FashionViewModel,
) : ListAdapter<FashionProduct, FashionProductListAdapter.ProductVH>(DiffCallback) {

    /**
     * Rows are matched by productId, so a product whose fields change keeps its row and is only
     * rebound. Contents are compared with equals, so any field difference triggers a rebind.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<FashionProduct>() {
        override fun areItemsTheSame(oldItem: FashionProduct, newItem: FashionProduct): Boolean {
            return oldItem.productId == newItem.productId
        }

        override fun areContentsTheSame(oldItem: FashionProduct, newItem: FashionProduct): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductVH {
        val binding = RvFashionProductDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductVH(binding, fragmentManager, lifecycleOwner)
    }

    override fun onBindViewHolder(holder: ProductVH, position: Int) {
        val item = getItem(position)
        holder.bind(item, navController, mainActivityVM, cartVM, fashionVM)
    }

    class ProductVH(
        private var binding: RvFashionProductDetailBinding,
        private val fragmentManager: FragmentManager,
        private val lifecycleOwner: LifecycleOwner,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            product: FashionProduct,
            navController: NavController,
            mainActivityVM: MainActivityViewModel,
            cartVM: CartViewModel,
            fashionVM: FashionViewModel,
        ) {
            // The background is set in both branches because a recycled view may still carry the
            // previous product's selection state.
            if (product.isSelected) {
                binding.root.setBackgroundResource(R.drawable.bg_delivery_option_active)
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_delivery_option_inactive)
            }
            Glide.with(binding.root)
                .load(makeLink(product.src))
                .error(R.drawable.placeholder)
                .into(binding.productImage)
            binding.title.text = product.name.trim()
            setPrice(product.price, product.discountPrice)
            setFavoriteIcon(product.isFavorite)
            // Tapping the card opens the detail page with the product code, not productId, under
            // the key the detail screen reads.
            binding.root.setOnClickListener {
                navController.navigate(
                    R.id.action_fragmentFashionDetail_to_fragmentDetailPage,
                    Bundle().apply {
                        putString("extra_detail_page_id", product.code)
                    }
                )
            }
            binding.favoriteIcon.setOnClickListener {
                // The flag is flipped first, so fashionVM receives the new state. mainActivityVM
                // receives its negation, which is the state before the tap.
                product.isFavorite = !product.isFavorite
                fashionVM.setFavoriteInProductList(product.parentId, product.isFavorite)
                mainActivityVM.clickFavoriteChange(
                    product.parentId.toLong(), !product.isFavorite
                )
                // The icon is updated directly rather than by resubmitting the list, since the
                // change was made to the bound item in place.
                if (product.isFavorite) {
                    changeFavoriteIcon(R.drawable.ic_favorites_red)
                } else {
                    changeFavoriteIcon(R.drawable.ic_favorites_gray)
                }
                sendMindBoxFavoriteClick(product.toMindboxProduct(), itemView.context)
            }
            // A new controller is built on every bind and attached to this card's offer controls
            // view, so the controls always reflect the product just bound.
            OfferOptionsController(
                product.toControlledProduct(),
                cartVM,
                mainActivityVM,
                fragmentManager,
                lifecycleOwner,
                true,
            ).setOfferControlsView(binding.offerControls.root, 2)
        }

        private fun setFavoriteIcon(isFavorite: Boolean) {
            if (isFavorite) {
                changeFavoriteIcon(R.drawable.ic_favorites_red)
            } else {
                changeFavoriteIcon(R.drawable.ic_favorites_gray)
            }
        }

        private fun changeFavoriteIcon(drawableRes: Int) {
            binding.favoriteIcon.setImageDrawable(
                ContextCompat.getDrawable(itemView.context, drawableRes)
            )
        }

        /**
         * A discount of exactly 0 means no discount, and only the regular price is shown in black.
         * Otherwise the discount is the main red price and the regular price appears in oldPrice.
         * For example, price 1000 with discount 800 shows 800 in red and 1000 as the old price.
         */
        private fun setPrice(price: Float?, discountPrice: Float?) {
            if (discountPrice == 0f) {
                binding.price.setPrice(price.toString())
                binding.price.setTextColor(PriceTextView.PriceColor.BLACK)
                // oldPrice is hidden here and made visible again in the other branch, because
                // recycled holders keep their previous visibility.
                binding.oldPrice.gone()
            } else {
                binding.price.setPrice(discountPrice.toString())
                binding.price.setTextColor(PriceTextView.PriceColor.RED)
                binding.oldPrice.setPrice(price.toString())
                binding.oldPrice.visible()
            }

        }
    }
}
