/*
 * Shows a vertical fashion feed made of four kinds of rows: tag strips, group titles, fashion
 * entries with a swipeable image pager, and a loading row. getItemViewType maps each item's
 * runtime class to a view-type constant, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder passes the item, its position, the activity and the view model into that
 * holder's bind. DiffCallback decides which rows ListAdapter treats as the same entry when a new
 * list is submitted. Fashion rows host a FragmentStateAdapter that gives each image fragment only
 * the fashion id and image index, while tag rows build a nested horizontal list and scroll it to
 * the selected tag.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentFashionViewpagerBinding
import ru.talvito.boobl.databinding.LayoutDetailProductsOffersBinding
import ru.talvito.boobl.databinding.LayoutProgressBarBinding
import ru.talvito.boobl.databinding.RvCartItemTitleBinding
import ru.talvito.boobl.models.Fashion
import ru.talvito.boobl.models.FashionGroupName
import ru.talvito.boobl.models.FashionItem
import ru.talvito.boobl.models.FashionShowMore
import ru.talvito.boobl.models.FashionTagsList
import ru.talvito.boobl.presentation.fragments.fashion.FashionViewModel
import ru.talvito.boobl.presentation.fragments.fashion.FragmentFashionImageItem
import ru.talvito.boobl.utils.HorizontalDecorations
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.orZero

/**
 * The view model and activity are not used by the adapter itself; they are handed to every
 * holder's bind, and the activity also owns the fragments created by the image pager.
 */
class FashionListAdapter(
    private val viewModel: FashionViewModel,
    private val activity: FragmentActivity
) : ListAdapter<FashionItem, FashionListAdapter.FashionItemVH>(DiffCallback()) {


    /**
     * Fashion rows match by fashionId, and any two FashionGroupName rows count as the same row
     * whatever their names. FashionShowMore and FashionTagsList never match, so they are treated
     * as removed and reinserted on every submitted list.
     */
    class DiffCallback : DiffUtil.ItemCallback<FashionItem>() {
        override fun areItemsTheSame(oldItem: FashionItem, newItem: FashionItem): Boolean {
            return if (oldItem is Fashion && newItem is Fashion) {
                oldItem.fashionId == newItem.fashionId
            } else {
                oldItem is FashionGroupName && newItem is FashionGroupName
            }
        }

        /**
         * Only the id is compared for Fashion rows. Every other pair reports changed content, so
         * title rows are rebound each time a new list is diffed.
         */
        override fun areContentsTheSame(oldItem: FashionItem, newItem: FashionItem): Boolean {
            return if (oldItem is Fashion && newItem is Fashion) {
                oldItem.fashionId == newItem.fashionId
            } else {
                false
            }
        }
    }

    /**
     * The numbers only need to be distinct; they link getItemViewType to onCreateViewHolder.
     */
    companion object {
        const val TYPE_TITLE = 2
        const val TYPE_FASHION = 3
        const val TYPE_PROGRESS_BAR = 4
        const val TYPE_TAGS = 1
    }

    /**
     * The else branch is reached only if getItemViewType returns a value not listed here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FashionItemVH {
        return when (viewType) {
            TYPE_TITLE -> TitleVH.getViewHolder(parent)
            TYPE_PROGRESS_BAR -> ProgressBarVH.getViewHolder(parent)
            TYPE_FASHION -> FashionVH.getViewHolder(parent)
            TYPE_TAGS -> TagsVH.getViewHolder(parent)
            else -> throw IllegalArgumentException("Wrong view type.")
        }
    }

    override fun onBindViewHolder(holder: FashionItemVH, position: Int) {
        holder.bind(getItem(position), position, activity, viewModel)
    }

    /**
     * Any FashionItem subtype other than these four throws during layout, so new item kinds need a
     * branch here and a holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Fashion -> {
                TYPE_FASHION
            }
            is FashionShowMore -> {
                TYPE_PROGRESS_BAR
            }
            is FashionGroupName -> {
                TYPE_TITLE
            }
            is FashionTagsList -> {
                TYPE_TAGS
            }
            else -> {
                throw IllegalArgumentException("Wrong item position.")
            }
        }
    }

    /**
     * Being sealed lets the adapter call bind the same way on every holder, and each subclass
     * casts the item to the class its view type guarantees.
     */
    sealed class FashionItemVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: FashionItem,
            position: Int,
            activity: FragmentActivity,
            viewModel: FashionViewModel
        )
    }

    class FashionVH(val binding: FragmentFashionViewpagerBinding) : FashionItemVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup): FashionVH {
                return FashionVH(
                    FragmentFashionViewpagerBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }

        /**
         * Gives one page per entry in fashionImage, and its fragments are managed through the
         * activity, not through a parent fragment.
         */
        class ViewPagerAdapter(
            fragmentActivity: FragmentActivity,
            val fashion: Fashion
        ) : FragmentStateAdapter(fragmentActivity) {
            override fun getItemCount(): Int = fashion.fashionImage.size

            /**
             * The fragment receives only the id string and page index in its arguments, never the
             * image itself.
             */
            override fun createFragment(position: Int): Fragment {
                val fragment = FragmentFashionImageItem()
                fragment.arguments = Bundle().apply {
                    putString("extra_fashion_id", fashion.fashionId)
                    putInt("extra_position", position)
                }
                return fragment
            }
        }

        override fun bind(
            item: FashionItem,
            position: Int,
            activity: FragmentActivity,
            viewModel: FashionViewModel
        ) {
            // The cast holds because TYPE_FASHION is returned only for Fashion items.
            val fashion = item as Fashion

            // Keeps up to two pages on each side of the current one alive while swiping.
            binding.viewPager.offscreenPageLimit = 2

            // A fresh adapter on every bind makes a recycled holder start from the new fashion's
            // first page.
            binding.viewPager.adapter = ViewPagerAdapter(activity, fashion)
            binding.indicators.initialize(fashion.fashionImage.size)
            // The indicators are hidden for zero or one image; with three images they are
            // initialized with 3 and stay visible.
            binding.indicators.isGone = fashion.fashionImage.size.orZero() <= 1

            binding.viewPager.registerOnPageChangeCallback(
                OnPageChangeCallback()
            )
        }

        private inner class OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Passing the fractional offset moves the indicator smoothly; halfway between page
                // 1 and page 2 gives 1.5.
                binding.indicators.setPosition(position + positionOffset)
            }
        }
    }

    class TitleVH(private val binding: RvCartItemTitleBinding) : FashionItemVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup): TitleVH {
                return TitleVH(
                    RvCartItemTitleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }

        override fun bind(
            item: FashionItem,
            position: Int,
            activity: FragmentActivity,
            viewModel: FashionViewModel
        ) {
            // The cast holds because TYPE_TITLE is returned only for FashionGroupName items.
            val fashionGroupName = item as FashionGroupName

            // The shared cart title layout is reused here, so its padding and divider line are
            // cleared for the feed.
            binding.title.setPadding(0, 0, 0, 0)
            binding.title.text = fashionGroupName.name
            binding.line.gone()
        }
    }

    /**
     * Shown for FashionShowMore items; its layout is static, so bind sets nothing.
     */
    class ProgressBarVH(binding: LayoutProgressBarBinding) : FashionItemVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup): ProgressBarVH {
                return ProgressBarVH(
                    LayoutProgressBarBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }

        override fun bind(
            item: FashionItem,
            position: Int,
            activity: FragmentActivity,
            viewModel: FashionViewModel
        ) {
        }
    }

    class TagsVH(private val binding: LayoutDetailProductsOffersBinding) :
        FashionItemVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup): TagsVH {
                return TagsVH(
                    LayoutDetailProductsOffersBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }

        override fun bind(
            item: FashionItem,
            position: Int,
            activity: FragmentActivity,
            viewModel: FashionViewModel
        ) {
            // The cast holds because TYPE_TAGS is returned only for FashionTagsList items.
            val tagsList = item as FashionTagsList

            // An empty tag list leaves the row's views exactly as they were.
            if (tagsList.list.isEmpty()) return

            binding.title.gone()

            // A new FashionGroupAdapter and layout manager are attached on each bind, so the
            // nested list always reflects this item's tags.
            val adapter = FashionGroupAdapter(viewModel)
            adapter.submitList(tagsList.list)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

            val decorations = HorizontalDecorations(
                context = activity,
                sideMargins = R.dimen.noStrokeWidth,
                elementsMargins = R.dimen.tinyExtraMargin,
                horizontalMargins = R.dimen.tinyLargeMargin
            )

            // Removing the earlier decoration first keeps margins from stacking when a recycled
            // holder is bound again; only the one at index 0 is removed, matching the single
            // decoration added below.
            if (binding.recyclerView.itemDecorationCount != 0) {
                binding.recyclerView.removeItemDecorationAt(0)
            }

            binding.recyclerView.addItemDecoration(decorations)

            // Every selected tag starts a scroll, and starting a new smooth scroll stops the
            // running one, so with several selected tags the last one is the final target.
            tagsList.list.forEachIndexed { index, fashionGroupName ->
                if (fashionGroupName.isSelected) {
                    scrollToIndexPosition(itemView.context, index)
                }
            }
        }

        /**
         * Builds a new scroller each call and animates the horizontal list until the tag at index
         * is on screen; nothing happens if no layout manager is set.
         */
        private fun scrollToIndexPosition(context: Context, index: Int) {
            val smoothScroller: RecyclerView.SmoothScroller =
                object : LinearSmoothScroller(context) {
                    override fun getVerticalSnapPreference(): Int {
                        return SNAP_TO_START
                    }
                }
            smoothScroller.targetPosition = index
            binding.recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
        }
    }
}
