/*
 * Shows a mixed feed of showcase items in a RecyclerView: product cards, a loading footer, a
 * horizontal "you watched" slider, a horizontal tag slider and a scroll-to-top button.
 * getItemViewType maps each item's class to a type constant, onCreateViewHolder builds the
 * matching holder from that constant, and onBindViewHolder passes the same set of view models and
 * flags to every holder's bind. The "you watched" slider nests a second ShowcaseItemsAdapter of
 * type DETAIL_PRODUCT, which gives its product cards a fixed width. Product cards hand favorite
 * clicks to MainActivityViewModel, detail-page clicks to ShowcaseViewModel, and cart controls to
 * an OfferOptionsController.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.Chip
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutDetailProductsOffersBinding
import ru.talvito.boobl.databinding.LayoutProgressBarBinding
import ru.talvito.boobl.databinding.RvShowcaseCatalogProductBinding
import ru.talvito.boobl.databinding.RvTopBtnFavoriteBinding
import ru.talvito.boobl.models.ActionLabel
import ru.talvito.boobl.models.ShowCaseItem
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.models.ShowCaseShowMore
import ru.talvito.boobl.models.ShowCaseTagSlider
import ru.talvito.boobl.models.ShowCaseViewedSlider
import ru.talvito.boobl.models.TopBtn
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.customviews.RatingBarView
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.HorizontalDecorations
import ru.talvito.boobl.utils.OfferOptionsController
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.getColor
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.setReviewsEnding
import ru.talvito.boobl.utils.sendMindBoxFavoriteClick
import ru.talvito.boobl.utils.sendMindBoxFavoriteFragmentClick
import ru.talvito.boobl.utils.toControlledProduct
import ru.talvito.boobl.utils.toMindBoxProduct
import ru.talvito.boobl.utils.visible

/**
 * fragmentType decides the product card width in ProductOffersVH.getViewHolder. isFavoriteFragment
 * decides which favorite-click path a product card takes. The view models, navController,
 * fragmentManager and lifecycleOwner are handed down to the holders and to any nested adapter.
 */
class ShowcaseItemsAdapter(
    private val viewModel: ShowcaseViewModel,
    private val activity: FragmentActivity,
    private val mainActivityVM: MainActivityViewModel,
    private val cartVM: CartViewModel,
    private val fragmentType: Enum<FragmentType>,
    private val isFavoriteFragment: Boolean = false,
    private val navController: NavController,
    private val fragmentManager: FragmentManager,
    private val lifecycleOwner: LifecycleOwner
) :
    ListAdapter<ShowCaseItem, ShowcaseItemsAdapter.ShowCaseProductVH>(DiffCallback()) {

    /**
     * Of these values, only DETAIL_PRODUCT changes layout in this adapter. SHOWCASE is passed to
     * TagsAdapter.
     */
    enum class FragmentType {
        DETAIL_PRODUCT, FAVORITE, SHOWCASE, BRAND
    }

    /**
     * getItemViewType returns these codes and onCreateViewHolder reads them back, so each one must
     * stay distinct and appear in both places.
     */
    companion object {
        const val TYPE_PRODUCT = 1
        const val TYPE_PROGRESS_BAR = 2
        const val TYPE_VIEWED_PRODUCT = 3
        const val TYPE_TAGS = 4
        const val TYPE_TOP_BTN = 5
    }

    /**
     * Throws for any code that is not one of the five constants. The product and "you watched"
     * holders get the parent adapter so they can read the current item when a click happens.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowcaseItemsAdapter.ShowCaseProductVH {
        return when (viewType) {
            TYPE_PRODUCT -> ProductOffersVH.getViewHolder(
                parent, fragmentType, cartVM, this, fragmentManager = fragmentManager,
                lifecycleOwner = lifecycleOwner
            )
            TYPE_PROGRESS_BAR -> ProgressBarVH.getViewHolder(parent)
            TYPE_VIEWED_PRODUCT -> ViewedProductVH.getViewHolder(
                parent, cartVM, this,
                fragmentManager = fragmentManager, navController = navController, lifecycleOwner = lifecycleOwner
            )
            TYPE_TAGS -> TagsVH.getViewHolder(parent, navController = navController)
            TYPE_TOP_BTN -> TopBtnVH.getViewHolder(parent)
            else -> throw IllegalArgumentException("Wrong view type.")
        }
    }

    /**
     * Every holder gets the same arguments, whatever its type. Each holder casts the item to the
     * subtype it expects.
     */
    override fun onBindViewHolder(holder: ShowCaseProductVH, position: Int) {
        holder.bind(
            getItem(position),
            position,
            this,
            activity,
            viewModel,
            mainActivityVM,
            isFavoriteFragment,
            fragmentType
        )
    }

    /**
     * Maps an item to its type by runtime class. Any other ShowCaseItem subtype throws, so a new
     * item class needs a branch here and in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ShowCaseProduct -> TYPE_PRODUCT
            is ShowCaseShowMore -> TYPE_PROGRESS_BAR
            is ShowCaseViewedSlider -> TYPE_VIEWED_PRODUCT
            is ShowCaseTagSlider -> TYPE_TAGS
            is TopBtn -> TYPE_TOP_BTN
            else -> throw IllegalArgumentException("Wrong item position.")
        }
    }

    /**
     * Products count as the same item when their ids match. Any two viewed sliders also count as
     * the same item, so the slider row is updated in place. Every other pair is never the same, so
     * loaders, tags and the top button are removed and inserted again on each diff.
     */
    class DiffCallback : DiffUtil.ItemCallback<ShowCaseItem>() {
        override fun areItemsTheSame(oldItem: ShowCaseItem, newItem: ShowCaseItem): Boolean {
            return when {
                oldItem is ShowCaseProduct && newItem is ShowCaseProduct -> oldItem.id == newItem.id
                oldItem is ShowCaseViewedSlider && newItem is ShowCaseViewedSlider -> true
                else -> false
            }
        }

        /**
         * Only products are compared by equality. A viewed slider always counts as changed, so it
         * is rebound on every list that contains it, and its inner list is submitted again.
         */
        override fun areContentsTheSame(oldItem: ShowCaseItem, newItem: ShowCaseItem): Boolean {
            return (oldItem is ShowCaseProduct && newItem is ShowCaseProduct && oldItem == newItem)
        }
    }

    /**
     * Sealed, so onCreateViewHolder and the cast in each bind only need to cover these five holder
     * classes.
     */
    sealed class ShowCaseProductVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: ShowCaseItem, position: Int,
            adapter: ShowcaseItemsAdapter,
            activity: FragmentActivity,
            viewModel: ShowcaseViewModel,
            mainActivityVM: MainActivityViewModel,
            isFavoriteFragment: Boolean,
            fragmentType: Enum<FragmentType>
        )
    }

    class TopBtnVH(private val binding: RvTopBtnFavoriteBinding) :
        ShowCaseProductVH(binding.root) {
        companion object {
            fun getViewHolder(parent: ViewGroup): TopBtnVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RvTopBtnFavoriteBinding.inflate(inflater, parent, false)
                return TopBtnVH(binding)
            }
        }

        override fun bind(
            item: ShowCaseItem,
            position: Int,
            adapter: ShowcaseItemsAdapter,
            activity: FragmentActivity,
            viewModel: ShowcaseViewModel,
            mainActivityVM: MainActivityViewModel,
            isFavoriteFragment: Boolean,
            fragmentType: Enum<FragmentType>
        ) {
            // The listener is set again on each bind. The scroll itself is left to
            // MainActivityViewModel.
            binding.onTopBtn.setOnClickListener {
                mainActivityVM.scrollToTop()
            }
        }
    }

    class TagsVH(private val binding: LayoutDetailProductsOffersBinding, private val navController: NavController) :
        ShowCaseProductVH(binding.root) {
        companion object {
            fun getViewHolder(parent: ViewGroup, navController: NavController): TagsVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = LayoutDetailProductsOffersBinding.inflate(inflater, parent, false)
                return TagsVH(binding, navController)
            }
        }

        override fun bind(
            item: ShowCaseItem,
            position: Int,
            adapter: ShowcaseItemsAdapter,
            activity: FragmentActivity,
            viewModel: ShowcaseViewModel,
            mainActivityVM: MainActivityViewModel,
            isFavoriteFragment: Boolean,
            fragmentType: Enum<FragmentType>
        ) {
            // The cast throws if a non-tag item is bound here. getItemViewType keeps the two in
            // step.
            item as ShowCaseTagSlider

            // With no tags the views are not touched, so a recycled holder keeps whatever it
            // showed last.
            if (item.tags.isEmpty()) {
                return
            }
            binding.title.text = itemView.context.getString(R.string.popularRequest)
            // A list of more than 10 tags is cut to its first 11. For example, 25 tags become 11,
            // while the full count of 25 still goes to TagsAdapter. Ten or fewer tags pass through
            // unchanged.
            val tags = if (item.tags.isNotEmpty() && item.tags.size > 10) item.tags.subList(0, 11) else item.tags
            // A new TagsAdapter is created on every bind. It is always given
            // FragmentType.SHOWCASE, whatever fragmentType this adapter has.
            val tagsAdapter = TagsAdapter(viewModel, tags, item.tags.size, FragmentType.SHOWCASE, navController)
            tagsAdapter.submitList(tags)
            binding.recyclerView.adapter = tagsAdapter
            binding.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            val decorations = HorizontalDecorations(activity, elementsMargins = R.dimen.tinyLargeMargin)
            // The decoration is recreated on every bind. The old one at index 0 is removed first
            // so that margins do not pile up when the holder is rebound.
            if (binding.recyclerView.itemDecorationCount != 0)
                binding.recyclerView.removeItemDecorationAt(0)
            binding.recyclerView.addItemDecoration(decorations)
        }
    }

    /**
     * The holder keeps its own inner adapter, which is built lazily. The cartVM, navController,
     * fragmentManager and lifecycleOwner fields exist only to be passed into that adapter.
     */
    class ViewedProductVH(
        private val binding: LayoutDetailProductsOffersBinding,
        private val cartVM: CartViewModel,
        private val adapter: ShowcaseItemsAdapter,
        private val navController: NavController,
        private val fragmentManager: FragmentManager,
        private val lifecycleOwner: LifecycleOwner,
    ) :
        ShowCaseProductVH(binding.root) {

        /**
         * adapterOne lives as long as the holder, so the inner list is diffed against what it
         * showed on the last bind instead of being rebuilt.
         */
        private var adapterOne: ShowcaseItemsAdapter? = null
        /**
         * Guards the one-time setup of the inner RecyclerView's adapter, layout manager and
         * decoration.
         */
        private var isInitialized = false

        companion object {
            fun getViewHolder(
                parent: ViewGroup,
                cartVM: CartViewModel,
                adapter: ShowcaseItemsAdapter,
                navController: NavController,
                fragmentManager: FragmentManager,
                lifecycleOwner: LifecycleOwner
            ): ViewedProductVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = LayoutDetailProductsOffersBinding.inflate(inflater, parent, false)
                return ViewedProductVH(
                    binding, cartVM, adapter, navController = navController, fragmentManager = fragmentManager,
                    lifecycleOwner = lifecycleOwner
                )
            }
        }

        override fun bind(
            item: ShowCaseItem,
            position: Int,
            adapter: ShowcaseItemsAdapter,
            activity: FragmentActivity,
            viewModel: ShowcaseViewModel,
            mainActivityVM: MainActivityViewModel,
            isFavoriteFragment: Boolean,
            fragmentType: Enum<FragmentType>
        ) {
            // An empty viewed list hides only the title and returns early, so adapterOne keeps
            // whatever list it held before.
            if ((item as ShowCaseViewedSlider).viewedProduct.isEmpty()) {
                binding.title.gone()
                return
            }
            binding.title.text = itemView.context.getString(R.string.youWatched)
            // The inner adapter uses DETAIL_PRODUCT, so its product cards take the fixed
            // detailPageViewedItemsWidth instead of filling the row.
            if (adapterOne == null)
                adapterOne = ShowcaseItemsAdapter(
                    viewModel, activity, mainActivityVM, cartVM, FragmentType.DETAIL_PRODUCT,
                    navController = navController, fragmentManager = fragmentManager, lifecycleOwner = lifecycleOwner
                )
            // The list comes from getItem(), which reads the outer adapter at
            // absoluteAdapterPosition, not from the item argument of this bind.
            adapterOne?.submitList(getItem().viewedProduct)
            if (!isInitialized) {
                binding.recyclerView.adapter = adapterOne
                binding.recyclerView.layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                val decorations = HorizontalDecorations(activity, elementsMargins = R.dimen.tinyLargeMargin)
                if (binding.recyclerView.itemDecorationCount != 0)
                    binding.recyclerView.removeItemDecorationAt(0)
                binding.recyclerView.addItemDecoration(decorations)
                isInitialized = true
            }
        }

        /**
         * The cast throws if the item at this position is not a viewed slider.
         * absoluteAdapterPosition must be valid here, which it is during bind.
         */
        fun getItem() = adapter.getItem(absoluteAdapterPosition) as ShowCaseViewedSlider
    }

    class ProgressBarVH(binding: LayoutProgressBarBinding) :
        ShowCaseProductVH(binding.root) {
        companion object {
            fun getViewHolder(parent: ViewGroup): ProgressBarVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = LayoutProgressBarBinding.inflate(inflater, parent, false)
                return ProgressBarVH(binding)
            }
        }

        /**
         * The progress footer has nothing to fill in. Its layout is fully static.
         */
        override fun bind(
            item: ShowCaseItem,
            position: Int,
            adapter: ShowcaseItemsAdapter,
            activity: FragmentActivity,
            viewModel: ShowcaseViewModel,
            mainActivityVM: MainActivityViewModel,
            isFavoriteFragment: Boolean,
            fragmentType: Enum<FragmentType>
        ) {

        }
    }

    class ProductOffersVH(
        private var binding: RvShowcaseCatalogProductBinding,
        private var cartVM: CartViewModel,

        private val adapter: ShowcaseItemsAdapter,
        private val fragmentManager: FragmentManager,
        private val lifecycleOwner: LifecycleOwner,
    ) : ShowCaseProductVH(binding.root) {

        /**
         * Replaced by a new controller on each bind, so the offer controls follow the product that
         * is bound now.
         */
        private var controller: OfferOptionsController? = null

        companion object {
            fun getViewHolder(
                parent: ViewGroup, fragmentType: Enum<FragmentType>,
                cartVM: CartViewModel, adapter: ShowcaseItemsAdapter, fragmentManager: FragmentManager,
                lifecycleOwner: LifecycleOwner
            ): ProductOffersVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RvShowcaseCatalogProductBinding.inflate(inflater, parent, false)
                // Only cards built for DETAIL_PRODUCT get a fixed width, read from a dimension
                // resource, and a MATCH_PARENT height. This suits the horizontal slider that nests
                // this adapter.
                if (fragmentType == FragmentType.DETAIL_PRODUCT) {
                    val width = App.instance.resources.getDimension(R.dimen.detailPageViewedItemsWidth).toInt()
                    val params = ConstraintLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
                    binding.root.layoutParams = params
                }
                return ProductOffersVH(
                    binding,
                    cartVM,
                    adapter = adapter,
                    fragmentManager = fragmentManager,
                    lifecycleOwner = lifecycleOwner
                )
            }
        }

        override fun bind(
            item: ShowCaseItem,
            position: Int,
            adapter: ShowcaseItemsAdapter,
            activity: FragmentActivity,
            viewModel: ShowcaseViewModel,
            mainActivityVM: MainActivityViewModel,
            isFavoriteFragment: Boolean,
            fragmentType: Enum<FragmentType>
        ) {
            // The cast throws for a non-product item. The card's values come from this bound item,
            // while the click handlers look the item up again when they fire.
            item as ShowCaseProduct
            val context = itemView.context
            binding.run {
                // getPriceProduct returns the pair as (action price, old price), and
                // setPriceProduct takes them in that order.
                getPriceProduct(item).also {
                    setPriceProduct(it.first, it.second)
                }
                showDiscount(item.discount)
                titleProduct.text = item.name
                showRatingField(context, ratingBar, reviewsAmount, item.rating, item.countReviews)
                // Keeps two pages on each side of the current image alive, so nearby images are
                // already loaded while swiping.
                viewPager.setOffscreenPageLimit(2)
                // A product with no image list falls back to a one-page list holding the single
                // image, or an empty string if that is null too. This way the pager always has at
                // least one page.
                viewPager.adapter = ViewPagerImageAdapter(
                    mainActivityVM,
                    if (item.images.isNullOrEmpty()) listOf(item.image ?: "") else item.images.orEmpty(),
                    productUrl = item.code
                )
                // The dots are hidden when there are 0 or 1 images, so a product shown only
                // through the single-image fallback shows no indicators.
                indicators.isGone = item.images.orEmpty().size <= 1
                indicators.initialize(item.images.orEmpty().size)
                // A new callback is registered each time the card is bound.
                viewPager.registerOnPageChangeCallback(OnPageChangeCallback())
                val action = item.logoActions
                addActionChips(action, itemView.context)
                addProductOffersChips(item.offers, itemView.context)
                setFavoriteIcon(item.isFavorite)
                setListeners(viewModel, mainActivityVM, isFavoriteFragment)
            }
            // Runs after the binding block because the controller needs binding.offerControls to
            // be inflated and takes the product's controlled form.
            initOfferOptionsController(item, mainActivityVM)
        }

        /**
         * Only zero hides the banner. Any other value, negative included, is formatted into the
         * discountBanner string.
         */
        private fun showDiscount(discount: Int) {
            if (discount == 0) {
                binding.discountBanner.gone()
            } else {
                binding.discountBanner.visible()
                val banner =
                    itemView.context.getString(
                        R.string.discountBanner,
                        discount.toString()
                    )
                binding.discount.text = banner
            }
        }

        private fun initOfferOptionsController(product: ShowCaseProduct, mainActivityVM: MainActivityViewModel) {
            controller = OfferOptionsController(
                product.toControlledProduct(), cartVM, mainActivityVM, fragmentManager, lifecycleOwner
            ).also { it.setOfferControlsView(binding.offerControls.root) }
        }

        /**
         * Reads the item at click time from the adapter's current list, so a click acts on the
         * product that holds this position now. Callers must check for NO_POSITION first.
         */
        private fun getItem(): ShowCaseProduct = adapter.currentList[absoluteAdapterPosition] as ShowCaseProduct

        /**
         * Feeds the fractional scroll position to the indicators. For example, halfway from page 1
         * to page 2 gives 1 + 0.5 = 1.5, so the dot moves smoothly.
         */
        private inner class OnPageChangeCallback() : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                binding.indicators.setPosition(position + positionOffset)
            }
        }

        private fun setListeners(showcaseVM: ShowcaseViewModel, mainActivityVM: MainActivityViewModel, isFavoriteFragment: Boolean) {
            binding.run {
                titleProduct.setOnClickListener {
                    // The position is NO_POSITION while the holder is being removed or before
                    // layout. Without this check, getItem would index currentList with -1 and
                    // throw.
                    if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    showcaseVM.sendDetailPageUrlEvent(getItem().code)
                }
                viewPagerContainer.setOnClickListener {
                    if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    showcaseVM.sendDetailPageUrlEvent(getItem().code)
                }
                favoriteIcon.setOnClickListener {
                    if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    // Outside the favorites screen the flag is flipped locally and the icon
                    // changes at once. On the favorites screen the change is only sent through
                    // MainActivityViewModel, with the state from before the click, and no icon is
                    // changed here.
                    if (!isFavoriteFragment) {
                        setFavoriteProduct(absoluteAdapterPosition, adapter, mainActivityVM)
                    } else {
                        mainActivityVM.clickFavoriteChange(getItem().id, getItem().isFavorite)
                        val product = getItem().toMindBoxProduct()
                        sendMindBoxFavoriteFragmentClick(product, context = itemView.context)
                    }
                }
            }
        }

        private fun showRatingField(
            context: Context,
            ratingBar: RatingBarView,
            reviewView: TextView,
            rating: Float,
            review: Int
        ) {
            // With zero reviews both views are hidden, whatever the rating. Otherwise the rating
            // is cut to an integer, so 4.7 shows as 4.
            if (review == 0) {
                reviewView.gone()
                ratingBar.gone()
            } else {
                reviewView.visible()
                ratingBar.visible()
                ratingBar.setRating(rating.toInt())
                // setReviewsEnding builds the review-count text from the count and the resources.
                reviewView.text = setReviewsEnding(review, context.resources)
            }
        }

        private fun setFavoriteProduct(
            adapterPos: Int,
            adapter: ShowcaseItemsAdapter,
            mainActivityVM: MainActivityViewModel
        ) {
            // Changes the shared product object in the current list before anything else. Because
            // of this, a later bind of the same product shows the new state.
            val product = adapter.currentList[adapterPos] as ShowCaseProduct
            product.isFavorite = !product.isFavorite
            // Negating the already-flipped flag sends the state from before the click. For
            // example, a product that was not a favorite becomes favorite locally and is reported
            // as false.
            mainActivityVM.clickFavoriteChange(product.id, !product.isFavorite)
            if (product.isFavorite) {
                changeFavoriteIcon(R.drawable.ic_favorites_red)
            } else {
                changeFavoriteIcon(R.drawable.ic_favorites_gray)
            }
            // The analytics event is built after the flip, so it carries the new favorite state.
            product.toMindBoxProduct().also { sendMindBoxFavoriteClick(it, itemView.context) }

        }

        private fun setFavoriteIcon(isFavorite: Boolean) {
            if (isFavorite) {
                changeFavoriteIcon(R.drawable.ic_favorites_red)
            } else {
                changeFavoriteIcon(R.drawable.ic_favorites_gray)
            }
        }

        private fun changeFavoriteIcon(icon: Int) {
            binding.favoriteIcon.setImageDrawable(
                ContextCompat.getDrawable(itemView.context, icon)
            )
        }

        private fun setPriceProduct(actionPrice: String, oldPrice: String) {
            // Compared as strings. Equal prices show one black price and hide the base price.
            // Different ones, such as "990" and "1290", show a red action price next to a visible
            // base price.
            if (actionPrice == oldPrice) {
                binding.price.setPrice(actionPrice)
                binding.basePrice.gone()
                binding.price.setTextColor(PriceTextView.PriceColor.BLACK)
            } else {
                binding.price.setPrice(actionPrice)
                binding.basePrice.setPrice(oldPrice)
                binding.basePrice.visible()
                binding.price.setTextColor(PriceTextView.PriceColor.RED)
            }
        }

        // A zero product price falls back to the prices of the last available offer
        private fun getPriceProduct(product: ShowCaseProduct): Pair<String, String> {
            // Fallback only happens when price is exactly the string "0.0". If no offer is
            // available, both values stay "0.0", and the card shows a single black "0.0".
            var actionPrice = "0.0"
            var oldPrice = "0.0"
            if (product.price != "0.0") {
                actionPrice = product.price
                oldPrice = product.oldPrice
            } else
                for (offers in product.offers) {
                    // The loop does not stop at the first match. Each available offer overwrites
                    // the earlier one, so for offers with stock 2, 0, 5 the third offer's prices
                    // win.
                    if (offers.available > 0) {
                        actionPrice = offers.price
                        oldPrice = offers.oldPrice
                    }
                }
            return Pair(actionPrice, oldPrice)
        }

        private fun addProductOffersChips(productOffers: List<ShowCaseProduct.Offers>, context: Context) {
            if (productOffers.isEmpty()) {
                binding.chipGroupSize.gone()
            } else {
                binding.chipGroupSize.visible()
                // A recycled card may still hold the previous product's chips, so they are cleared
                // before new ones are added.
                binding.chipGroupSize.removeAllViews()
                for (offers in productOffers) {
                    val chip = LayoutInflater.from(context).inflate(
                        R.layout.layout_chip_offers,
                        binding.chipGroupSize, false
                    ) as Chip
                    // Sizes are trimmed of surrounding whitespace. Offers that are in stock get
                    // take_text_color, and offers out of stock get grayLight.
                    chip.text = offers.size.trim()
                    if (offers.available > 0) {
                        chip.setTextColor(getColor(R.color.take_text_color, context))
                    } else {
                        chip.setTextColor(getColor(R.color.grayLight, context))
                    }
                    binding.chipGroupSize.addView(chip)
                }
            }
        }

        private fun addActionChips(cList: List<ActionLabel>, context: Context) {
            val list = arrayListOf<ActionLabel>()
            // Labels of type "discount" are left out. The discount amount is shown by showDiscount
            // from the product's discount field instead.
            cList.forEach { if (it.type != "discount") list.add(it) }
            if (list.isEmpty()) {
                // With no labels left, the group becomes invisible rather than gone, so it still
                // keeps its space in the layout.
                binding.chipGroupInfo.invisible()
            } else {
                binding.chipGroupInfo.visible()
                binding.chipGroupInfo.removeAllViews()
                for (item in list) {
                    val chip = LayoutInflater.from(context)
                        .inflate(
                            R.layout.layout_chip_banner,
                            binding.chipGroupInfo, false
                        ) as Chip
                    chip.text = item.text
                    if (item.hex.isNotEmpty()) {
                        // Color.parseColor throws IllegalArgumentException on text it cannot
                        // parse, so a non-empty hex must be a valid color string. An empty hex
                        // falls back to the blue resource.
                        chip.chipBackgroundColor = ColorStateList.valueOf(Color.parseColor(item.hex))
                    } else {
                        chip.setChipBackgroundColorResource(R.color.blue)
                    }
                    chip.setTextColor(getColor(R.color.white, context))
                    binding.chipGroupInfo.addView(chip)
                }
            }
        }
    }
}
