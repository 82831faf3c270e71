/*
 * Renders accessory products on a product detail page, each with an image, a name, a price block
 * and cart controls. The adapter holds the view models, fragment manager and lifecycle owner. It
 * passes the main-activity and cart view models into each holder when the holder is created, and
 * passes the rest on every bind. Binding loads the image, applies price and availability state,
 * routes a row tap to the showcase view model by product code, and attaches cart controls through
 * an OfferOptionsController.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvDetailAccessoriesBinding
import ru.talvito.boobl.models.ProductDetails
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.OfferOptionsController
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.toControlledProduct
import ru.talvito.boobl.utils.visible

class DetailAccessoriesAdapter(
    private val showCaseVM: ShowcaseViewModel,
    private val mainActivityVM: MainActivityViewModel,
    private val cartVM: CartViewModel,
    private val fragmentManager: FragmentManager,
    private val lifecycleOwner: LifecycleOwner
) : ListAdapter<ProductDetails.Accessories, DetailAccessoriesAdapter.AccessoriesVH>(DiffCallback) {

    class AccessoriesVH(
        private var binding: RvDetailAccessoriesBinding,
        private val mainActivityVM: MainActivityViewModel,
        private val cartVM: CartViewModel
        ):  RecyclerView.ViewHolder(binding.root){
        fun bind(product: ProductDetails.Accessories, showCaseVM: ShowcaseViewModel, fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner) {
            // If the image fails to load, Glide shows the placeholder drawable instead.
            Glide.with(binding.root)
                .load(makeLink(product.image))
                .error(R.drawable.placeholder)
                .into(binding.productImage)

            binding.titleProduct.text = product.name

            // Runs before the cart controls are set up, and it decides whether the controls view
            // is shown at all.
            setPriceProduct(product.price, product.oldPrice, product.availible)

            binding.root.setOnClickListener {
                showCaseVM.sendDetailPageUrlEvent(product.code)
            }
            // A new controller is built on every bind, so a recycled row is wired to the product
            // it currently shows and not to an earlier one.
            val offerControlsController = OfferOptionsController(
                product = product.toControlledProduct(),
                cartVM = cartVM,
                mainActivityVM = mainActivityVM,
                fragmentManager = fragmentManager,
                lifecycleOwner = lifecycleOwner
            )
            offerControlsController.setOfferControlsView(binding.offerControls.root, 2)
        }

        private fun setPriceProduct(actionPrice: String, oldPrice: String, available: Int){
            // An availability of 0 is treated as out of stock. The prices and cart controls are
            // hidden and the waiting hint is shown. invisible() keeps their layout space, but the
            // old price is removed from the layout.
            if (available == 0){
                binding.oldPriceProduct.visibility = View.GONE
                binding.priceProduct.invisible()
                binding.waitingHint.visible()
                binding.offerControls.root.invisible()
            } else {
                // Every view hidden by the out-of-stock branch is shown again here, because a
                // recycled row may have been out of stock before.
                binding.waitingHint.invisible()
                binding.offerControls.root.visible()
                binding.priceProduct.visible()
                // Prices are compared as text. When the two match, only one price is shown, in
                // black.
                if (actionPrice == oldPrice) {
                    binding.priceProduct.setPrice(actionPrice)
                    binding.oldPriceProduct.gone()
                    binding.priceProduct.setTextColor(PriceTextView.PriceColor.BLACK)
                } else {
                    // When the prices differ, the current price is shown in red next to the old
                    // price.
                    binding.priceProduct.setPrice(actionPrice)
                    binding.oldPriceProduct.setPrice(oldPrice)
                    binding.oldPriceProduct.visible()
                    binding.priceProduct.setTextColor(PriceTextView.PriceColor.RED)
                }

            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) : AccessoriesVH {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = RvDetailAccessoriesBinding.inflate(layoutInflater,parent, false)
        return AccessoriesVH(binding, mainActivityVM, cartVM)
    }

    override fun onBindViewHolder(holder: AccessoriesVH, position: Int) {
        val product = getItem(position)
        holder.bind(product, showCaseVM, fragmentManager, lifecycleOwner)
    }

    /**
     * Rows are matched by id, and a row is redrawn when any other field differs by equality.
     */
    companion object DiffCallback: DiffUtil.ItemCallback<ProductDetails.Accessories>() {
        override fun areItemsTheSame(
            oldItem: ProductDetails.Accessories,
            newItem: ProductDetails.Accessories
        ) = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: ProductDetails.Accessories,
            newItem: ProductDetails.Accessories
        ) = oldItem == newItem
    }
}
