package ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.util.Locale
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutCartAccessoriesItemBinding
import ru.talvito.boobl.databinding.LayoutCartGiftsItemBinding
import ru.talvito.boobl.databinding.LayoutCartPromoItemBinding
import ru.talvito.boobl.databinding.RvCartItemProductBinding
import ru.talvito.boobl.models.CartItem
import ru.talvito.boobl.models.ProductCartItem
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.cart.adapters.CartItemsAdapter
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.mindboxSendAddWishList
import ru.talvito.boobl.utils.sendMindBoxFavoriteClick
import ru.talvito.boobl.utils.toMindboxProduct
import ru.talvito.boobl.utils.visible

/**
 * Binds one product row of the cart; clicks go to CartViewModel or MainActivityViewModel, while
 * per-row state such as controlPaneOpen and isChecked is written back onto the item in the
 * adapter's current list, so a rebind shows it again.
 */
class ProductCartItemVH(
    internal val binding: RvCartItemProductBinding,
    private val adapter: CartItemsAdapter,
    private val mainVM: MainActivityViewModel,
    private val onCountClicked: (ProductCartItem) -> Unit
) : CartItemVH(binding.root) {

    override fun bind(cartItem: CartItem, cartVM: CartViewModel) {
        // The adapter must send only ProductCartItem rows to this holder; any other CartItem fails
        // this cast with ClassCastException.
        cartItem as ProductCartItem

        Glide.with(itemView.context).load(cartItem.imageUri)
            .error(R.drawable.placeholder).into(binding.image)

        binding.title.text = cartItem.title

        binding.code.text = itemView.context.getString(R.string.cartItemCode, cartItem.code)
        // The code text is set even when blank and then only hidden, so a blank code leaves an
        // invisible label rather than an empty one.
        binding.code.isVisible = cartItem.code.isNotBlank()
        if(cartItem.size.trim().isEmpty()) {
            binding.size.gone()
        } else {
            binding.size.text = itemView.context.getString(R.string.cartItemSize, cartItem.size)
            binding.size.visible()
        }

        setupPrices(cartItem)

        binding.countSelector.setItemsCount(cartItem.itemsCount)

        // The product pane gets the absolute window width so it fills the
        // screen inside the horizontal scroll view
        val activity = itemView.context as Activity
        val width = activity.window.decorView.width
        val params = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        binding.productPane.layoutParams = params

        // Restore the control pane state once the view is laid out
        if (!itemView.isLaidOut || itemView.isLayoutRequested) {
            // The listener removes itself on its first call, so the pane state is applied once,
            // after the first layout that follows this bind.
            itemView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    if (cartItem.controlPaneOpen) {
                        binding.root.open()
                    } else {
                        binding.root.close()
                    }
                }
            })
        } else {
            if (cartItem.controlPaneOpen) {
                binding.root.open()
            } else {
                binding.root.close()
            }
        }

        binding.countSelector.setCartViewModel(cartVM)

        // Listeners are reassigned on every bind and replace those of the item this holder showed
        // before; itemId is captured from the current item.
        setListeners(cartVM, cartItem.id)

        setupFavouriteButton(cartItem.isInFavourite)
        setupExtras(cartItem, cartVM)

        // With available at 0 the selector is hidden; otherwise its range runs from 1 to
        // available, e.g. available 3 allows counts 1, 2 and 3.
        binding.countSelector.isVisible = cartItem.available > 0
        binding.countSelector.maxCount = cartItem.available
        binding.countSelector.minCount = 1
        binding.hint.isVisible = cartItem.assortmentHint.isNotEmpty()
        binding.hint.text = cartItem.assortmentHint

        // Called after the count selector setup; both depend only on available, not on each other.
        setupWishListInfo(cartItem)
        binding.grayBackgroundView.isVisible = !cartItem.isChecked
    }

    /**
     * Picks one of three states: in stock hides both wish-list views, out of stock and already
     * wished shows only the hint, out of stock and not wished shows only the button.
     */
    private fun setupWishListInfo(cartItem: ProductCartItem) {
        if (cartItem.available > 0) {
            binding.addToWishList.gone()
            binding.wishListHint.gone()
        } else if (cartItem.isInWishlist) {
            binding.addToWishList.gone()
            binding.wishListHint.visible()
        } else {
            binding.wishListHint.gone()
            binding.addToWishList.visible()
        }
    }

    /**
     * A discount is shown when price parses below oldPrice, e.g. "90,00" against "100,00" gives
     * red price plus old price and discount; equal or higher gives black and hides them. If either
     * string fails to parse, the price stays black but the three discount views are shown.
     */
    private fun setupPrices(cartItem: ProductCartItem) {
        try {
            if (getFloatValueFromString(cartItem.price) <
                getFloatValueFromString(cartItem.oldPrice)
            ) {
                binding.price.setTextColor(PriceTextView.PriceColor.RED)

                binding.oldPrice.isVisible = true
                binding.discount.isVisible = true
                binding.discountText.isVisible = true
            } else {
                binding.price.setTextColor(PriceTextView.PriceColor.BLACK)

                binding.oldPrice.isVisible = false
                binding.discount.isVisible = false
                binding.discountText.isVisible = false
            }
        } catch (e: Exception) {
            binding.price.setTextColor(PriceTextView.PriceColor.BLACK)

            binding.oldPrice.isVisible = true
            binding.discount.isVisible = true
            binding.discountText.isVisible = true
        }
        // Texts are set on every path, including hidden views, so a later visibility change shows
        // current values.
        binding.price.setPrice(cartItem.price)
        binding.oldPrice.setPrice(cartItem.oldPrice)
        binding.discount.setPrice(cartItem.discount)
    }

    @Throws(ParseException::class)
    private fun getFloatValueFromString(stringValue: String): Float {
        // The pattern uses a comma as decimal separator, so "99,90" parses to 99.9; the other
        // symbols come from the default locale.
        val decimalFormat = DecimalFormat("0.00")
        val otherSymbols = DecimalFormatSymbols(Locale.getDefault())
        otherSymbols.decimalSeparator = ','
        decimalFormat.decimalFormatSymbols = otherSymbols
        // If the start of the string cannot be parsed, parse throws ParseException, which
        // setupPrices catches.
        return decimalFormat.parse(stringValue)?.toFloat() ?: throw IllegalArgumentException()
    }

    private fun setupExtras(product: ProductCartItem, cartVM: CartViewModel) {
        // The holder is reused for other items, so extras from the previous bind are cleared
        // before adding new ones.
        binding.extrasContainer.removeAllViews()

        if (product.accessories.isNotEmpty()) {
            val accessoriesBinding = LayoutCartAccessoriesItemBinding.inflate(
                LayoutInflater.from(itemView.context),
                binding.extrasContainer,
                false
            )
            accessoriesBinding.root.setOnClickListener {
                // getItem indexes the adapter list by absoluteAdapterPosition, which is
                // NO_POSITION (-1) once the row is removed; the guard avoids an out-of-range read.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                cartVM.sendAddAccessoriesEvent(getItem().id)
            }
            binding.extrasContainer.addView(accessoriesBinding.root)
        }

        if (product.gifts.isNotEmpty()) {
            val giftsBinding = LayoutCartGiftsItemBinding.inflate(
                LayoutInflater.from(itemView.context),
                binding.extrasContainer,
                false
            )
            giftsBinding.root.setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                cartVM.sendAddGiftsEvent(getItem().id)
            }
            // Accessories are always first, so they never get a top margin; gifts get one only
            // when an accessories view was added before them.
            addTopMarginForCartExtra(giftsBinding.root)
            binding.extrasContainer.addView(giftsBinding.root)
        }

        if (product.promos.isNotEmpty()) {
            // One view is inflated per promo, each sending its own promo id when clicked.
            product.promos.forEach { promo ->
                val promoBinding = LayoutCartPromoItemBinding.inflate(
                    LayoutInflater.from(itemView.context),
                    binding.extrasContainer,
                    false
                )
                promoBinding.root.text = promo.title
                promoBinding.root.setOnClickListener {
                    cartVM.sendPromoClickedEvent(promo.id)
                }
                addTopMarginForCartExtra(promoBinding.root)
                binding.extrasContainer.addView(promoBinding.root)
            }
        }

        // With all three lists empty the container is hidden, so no empty space is left in the
        // row.
        binding.extrasContainer.isVisible =
            product.accessories.isNotEmpty() ||
                    product.gifts.isNotEmpty() ||
                    product.promos.isNotEmpty()
    }

    private fun addTopMarginForCartExtra(view: View) {
        // The first extra added gets no top margin, so margins only separate extras from each
        // other.
        if (binding.extrasContainer.childCount == 0) {
            return
        }
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            0,
            itemView.context.resources.getDimension(R.dimen.tinyExtraMargin).toInt(),
            0,
            0
        )
        view.layoutParams = layoutParams
    }


    private fun setupFavouriteButton(isInFavourite: Boolean) {
        if (isInFavourite == true)
            // The tint is one of two fixed colors chosen by the favourite flag.
            binding.favourite.imageTintList = ColorStateList.valueOf(Color.parseColor("#E31E24"))
        else
            binding.favourite.imageTintList = ColorStateList.valueOf(Color.parseColor("#737373"))
    }

    private fun setListeners(cartVM: CartViewModel, itemId: Long) {
        // Recording the new open state on the item lets the next bind restore it through open() or
        // close().
        binding.root.setControlPaneListener { opened ->
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setControlPaneListener
            getItem().controlPaneOpen = opened
        }

        binding.options.setOnClickListener {
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // The stored flag decides the action, then is flipped below to match what was just
            // done.
            if (getItem().controlPaneOpen) {
                binding.root.close()
            } else {
                binding.root.open()
            }

            getItem().controlPaneOpen = !getItem().controlPaneOpen
        }

        binding.favourite.setOnClickListener {
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // Taps are ignored while the cart view model reports an update in progress.
            if (!cartVM.updateInProgress) {
                // The tint is flipped before the view model call; isInFavourite itself is not
                // changed here, so the branch below still reads the old value and adds when the
                // item was not a favourite.
                setupFavouriteButton(!getItem().isInFavourite)
                // A parentId of 0 falls back to the item's own id; otherwise the parent product is
                // the one added or removed.
                val productId = getItem().run { if (parentId != 0L) parentId else id }

                if (!getItem().isInFavourite)
                    cartVM.addToFavourite(productId)
                else
                    cartVM.removeFromFavourite(productId)

                sendMindBoxFavoriteClick(getItem().toMindboxProduct(),itemView.context)
            }
        }

        // Unlike the other handlers there is no position check: the id captured at bind time is
        // used directly.
        binding.remove.setOnClickListener {
            if (!cartVM.updateInProgress) {
                cartVM.remove(arrayOf(itemId), false)
            }
        }

        // The new count and the item id are sent to the view model as strings.
        binding.countSelector.setOnCountChangeListener { newCount ->
            if (!cartVM.updateInProgress) {
                cartVM.changeCartItemsCount(
                    itemId.toString(),
                    newCount.toString(),
                    false
                )
            }
        }

        setCheckBoxListener(cartVM)

        binding.productPane.setOnClickListener {
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            mainVM.sendDetailPageUrlEvent(getItem().productUrl)
        }

        binding.addToWishList.setOnClickListener {
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val currentItem = getItem()
            mindboxSendAddWishList(
                itemView.context,
                currentItem.code,
                currentItem.price.replace(",", ".")
            )
            cartVM.addToWaitingList(currentItem)
        }

        binding.countSelector.setOnNumberClickedListener {
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnNumberClickedListener
            onCountClicked(getItem())
        }
    }

    private fun setCheckBoxListener(cartVM: CartViewModel) {
        // Clearing the listener first keeps the assignment below from firing the previous
        // callback, which would write into the item and notify the view model.
        binding.checkbox.setOnCheckedChangeListener(null)

        binding.checkbox.isChecked = getItem().isChecked
        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
            getItem().isChecked = isChecked
            // The flag is set on the item before setCheckedCartItems is called, so the view model
            // sees the new value.
            cartVM.setCheckedCartItems()
            binding.grayBackgroundView.isVisible = !isChecked
        }
    }

    /**
     * Reads the item at the current position in the adapter's list rather than the one passed to
     * bind, so it follows list updates; callers must check for NO_POSITION first.
     */
    private fun getItem() =
        adapter.currentList[absoluteAdapterPosition] as ProductCartItem

    /**
     * Stores the open state along with opening the pane, so the next bind keeps the pane open.
     */
    fun openControlPane() {
        binding.root.open()
        getItem().controlPaneOpen = true
    }

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            adapter: CartItemsAdapter,
            mainVM: MainActivityViewModel,
            onCountClicked: (ProductCartItem) -> Unit
        ): ProductCartItemVH {
            // attachToRoot is false because RecyclerView attaches the item view itself; the parent
            // is passed only for its layout parameters.
            val binding = RvCartItemProductBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ProductCartItemVH(binding, adapter, mainVM, onCountClicked)
        }
    }
}
