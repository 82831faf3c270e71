/*
 * Shows a mixed list of WaitingListItem values. getItemViewType maps WaitingProduct to
 * TYPE_PRODUCT and WaitingListViewedSlider to TYPE_VIEWED_PRODUCT, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder passes the item plus the shared activity, view models and
 * fragment type through the common WaitingProductVH.bind signature. A product row shows an image
 * pager with indicators, size chips and a rating, and sends either a link segment or delete
 * parameters to MainActivityViewModel on clicks. The viewed row hosts a horizontal
 * ShowcaseItemsAdapter list that each holder creates once. DiffCallback only ever matches
 * products, by id.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutDetailProductsOffersBinding
import ru.talvito.boobl.databinding.RvWaitingListProductBinding
import ru.talvito.boobl.models.WaitingListItem
import ru.talvito.boobl.models.WaitingListViewedSlider
import ru.talvito.boobl.models.WaitingProduct
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.ShowcaseItemsAdapter.FragmentType
import ru.talvito.boobl.presentation.customviews.RatingBarView
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.HorizontalDecorations
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.setReviewsEnding
import ru.talvito.boobl.utils.visible

class WaitingListAdapter (
    private val activity: FragmentActivity,
    private val activityVM: MainActivityViewModel,
    private val viewModel: ShowcaseViewModel,
    private val cartVM: CartViewModel,
    private val fragmentType: Enum<FragmentType>,
    private val navController: NavController,
    private val fragmentManager: FragmentManager,
    private val lifecycleOwner: LifecycleOwner,
) : ListAdapter<WaitingListItem, WaitingListAdapter.WaitingProductVH>(WaitingListAdapter.DiffCallback()) {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder, so each
     * value must stay distinct and present in both places.
     */
    companion object {
        const val TYPE_PRODUCT = 1
        const val TYPE_VIEWED_PRODUCT = 2
    }

    /**
     * The else branch is reached only if getItemViewType returns an id with no holder here, so the
     * two when blocks must change together.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WaitingProductVH = when (viewType) {
        TYPE_PRODUCT -> ProductVH.getViewHolder(parent)
        TYPE_VIEWED_PRODUCT -> ViewedProductVH.getViewHolder(parent, navController, fragmentManager, lifecycleOwner)
        else -> throw IllegalArgumentException("Wrong view type.")
    }

    override fun onBindViewHolder(holder: WaitingProductVH, position: Int) {
        val item = getItem(position)
        holder.bind(item, position, activity, activityVM, viewModel, cartVM, fragmentType)
    }

    /**
     * Any submitted item that is neither subtype throws here during layout, so the list may only
     * contain these two kinds.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is WaitingProduct -> TYPE_PRODUCT
        is WaitingListViewedSlider -> TYPE_VIEWED_PRODUCT
        else -> throw IllegalArgumentException("Wrong item position.")
    }

    class ProductVH(
        private val binding: RvWaitingListProductBinding
    ) : WaitingProductVH(binding.root) {

        override fun bind(
            item: WaitingListItem,
            position: Int,
            activity: FragmentActivity,
            activityVM: MainActivityViewModel,
            viewModel: ShowcaseViewModel,
            cartVM: CartViewModel,
            fragmentType: Enum<FragmentType>
        ) {
            // The cast cannot fail as long as getItemViewType routes only WaitingProduct items to
            // ProductVH; a mismatch would throw ClassCastException.
            item as WaitingProduct

            binding.titleProduct.text = item.name

            // ifEmpty swaps an empty list for another empty list, so list always holds the same
            // elements as item.image.
            val list: List<String> = item.image.ifEmpty {
                listOf()
            }
            // Keeps two neighbouring pages on each side of the current one alive, so short swipes
            // reuse already loaded images.
            binding.viewPager.offscreenPageLimit = 2
            // Index 2 is the third "/"-separated piece, so the link needs at least two slashes.
            // For example, "/catalog/42" splits to ["", "catalog", "42"], and "42" is sent.
            val link = item.link.split("/")
            binding.viewPager.adapter = ViewPagerImageAdapter(activityVM, list, link[2])

            // Indicators are set up only for two or more images; otherwise they are hidden.
            if (item.image.size.orZero() > 1) {
                binding.indicators.visible()
                // The indicator count equals the image count, matching the pager's item count.
                binding.indicators.initialize(item.image.size)
            } else {
                binding.indicators.gone()
            }

            binding.viewPager.registerOnPageChangeCallback(OnPageChangeCallback())

            // drawing chips
            addProductOffersChips(item.size, itemView.context)

            val ratingBar = binding.ratingBar
            val reviewsAmount = binding.reviewsAmount
            val rating = item.rating
            val reviews = item.reviews
            // The rating and review count are shown together or hidden together, depending only on
            // the review count.
            showRatingField(itemView.context, ratingBar, reviewsAmount, rating, reviews)

            // The row click sends the same link segment as the pager pages, so tapping the image
            // or the rest of the row opens the same page.
            binding.root.setOnClickListener {
                activityVM.sendDetailPageUrlEvent(link[2])
            }

            binding.deleteBtn.setOnClickListener {
                // Deletion is delegated to MainActivityViewModel with id and location converted to
                // strings; this holder does not remove the row itself.
                activityVM.getDeleteItemParams(item.id.toString(), item.location.toString())
            }

        }

        /**
         * With review == 0, both views are hidden even if rating is non-zero. Otherwise both are
         * shown, with the count text worded by setReviewsEnding, for example for 5 reviews.
         */
        private fun showRatingField(context: Context, ratingBar: RatingBarView, reviewView: TextView, rating: Int, review: Int) {
            if (review == 0) {
                ratingBar.gone()
                reviewView.gone()
            } else {
                reviewView.visible()
                ratingBar.visible()
                ratingBar.setRating(rating)
                reviewView.text = setReviewsEnding(review, context.resources)
            }
        }

        private inner class OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Adds the swipe fraction to the page index, so halfway from page 1 to page 2 the
                // indicator sits at 1.5.
                binding.indicators.setPosition(position + positionOffset)
            }
        }

        /**
         * Hides the group when the first size is an empty string. An empty list does not match
         * that check (firstOrNull is null), so the group stays visible with no chips.
         * removeAllViews drops chips left from the previously bound product, which would otherwise
         * pile up.
         */
        private fun addProductOffersChips(list: List<String>, context: Context) {
            if (list.firstOrNull() == "") {
                binding.chipGroupSize.gone()
                return
            }
            binding.chipGroupSize.visible()
            binding.chipGroupSize.removeAllViews()
            list.forEach {
                val chip = LayoutInflater.from(context).inflate(R.layout.layout_chip_offers, binding.chipGroupSize, false) as Chip
                // Trimming removes surrounding spaces, so " 42 " becomes chip text "42".
                chip.text = it.trim()
                binding.chipGroupSize.addView(chip)
            }
        }
        
        companion object {
            /**
             * Inflates without attaching to parent, because RecyclerView attaches item views
             * itself.
             */
            fun getViewHolder(parent: ViewGroup): ProductVH {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = RvWaitingListProductBinding.inflate(layoutInflater, parent, false)
                return ProductVH(binding)
            }
        }
    }

    /**
     * Holds the horizontal "you watched" list, with its navigation and lifecycle dependencies
     * passed in from the outer adapter.
     */
    class ViewedProductVH(
        private val binding: LayoutDetailProductsOffersBinding,
        private val navController: NavController,
        private val fragmentManager: FragmentManager,
        private val lifecycleOwner: LifecycleOwner,
    ) : WaitingProductVH(binding.root) {

        /**
         * Both fields live as long as the holder, so the inner adapter and RecyclerView setup
         * survive rebinds and are done only once.
         */
        private var adapterOne: ShowcaseItemsAdapter? = null
        private var isInitialized = false
        override fun bind(
            item: WaitingListItem,
            position: Int,
            activity: FragmentActivity,
            activityVM: MainActivityViewModel,
            viewModel: ShowcaseViewModel,
            cartVM: CartViewModel,
            fragmentType: Enum<FragmentType>
        ) {
            item as WaitingListViewedSlider
            // An empty recommendation list returns before touching any view, so title and list
            // keep whatever this holder showed before.
            if (item.recommendedProduct.isEmpty()) {
                return
            }
            binding.title.text = itemView.context.getString(R.string.youWatched)

            if (adapterOne == null) {
                adapterOne = ShowcaseItemsAdapter(
                    viewModel, activity, activityVM, cartVM, FragmentType.DETAIL_PRODUCT,
                    navController = navController, fragmentManager = fragmentManager, lifecycleOwner = lifecycleOwner
                )
            }
            // A fresh list is submitted on every bind, letting the existing ShowcaseItemsAdapter
            // diff it instead of being replaced.
            adapterOne?.submitList(item.recommendedProduct)


            // setting recyclerView
            if (!isInitialized) {
                binding.recyclerView.adapter = adapterOne
                binding.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

                // Only the decoration at index 0 is cleared before adding the divider, which keeps
                // the spacing from being applied twice.
                if (binding.recyclerView.itemDecorationCount != 0) binding.recyclerView.removeItemDecorationAt(0)
                val divider = HorizontalDecorations(activity, elementsMargins = R.dimen.tinyLargeMargin)
                binding.recyclerView.addItemDecoration(divider)

                isInitialized = true
            }

        }

        companion object {
            fun getViewHolder(parent: ViewGroup, navController: NavController, fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner): ViewedProductVH {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = LayoutDetailProductsOffersBinding.inflate(layoutInflater, parent, false)
                return ViewedProductVH(binding, navController, fragmentManager, lifecycleOwner)
            }
        }

    }

    /**
     * Sealed so the adapter's holder type is closed over ProductVH and ViewedProductVH. Both
     * receive the full parameter set even where ProductVH ignores position, viewModel, cartVM and
     * fragmentType.
     */
    sealed class WaitingProductVH (view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: WaitingListItem,
            position: Int,
            activity: FragmentActivity,
            activityVM: MainActivityViewModel,
            viewModel: ShowcaseViewModel,
            cartVM: CartViewModel,
            fragmentType: Enum<FragmentType>
        )
    }

    class DiffCallback : DiffUtil.ItemCallback<WaitingListItem>() {

        /**
         * Only two products with equal ids are the same item; any pair involving a slider returns
         * false, so a slider is treated as removed and re-inserted on each submit.
         */
        override fun areItemsTheSame(oldItem: WaitingListItem, newItem: WaitingListItem): Boolean {
            return if (oldItem is WaitingProduct && newItem is WaitingProduct) {
                oldItem.id == newItem.id
            } else {
                false
            }
        }

        /**
         * Compares the shown fields, so a changed name, image, size or rating is rebound.
         */
        override fun areContentsTheSame(oldItem: WaitingListItem, newItem: WaitingListItem): Boolean {
            return if (oldItem is WaitingProduct && newItem is WaitingProduct) {
                // link and location are included because the click handlers set in bind use them,
                // so a change must trigger a rebind.
                oldItem.id == newItem.id &&
                    oldItem.name == newItem.name &&
                    oldItem.image == newItem.image &&
                    oldItem.size == newItem.size &&
                    oldItem.rating == newItem.rating &&
                    oldItem.reviews == newItem.reviews &&
                    oldItem.link == newItem.link &&
                    oldItem.location == newItem.location
            } else {
                false
            }
        }
    }

}
