/*
 * Shows search results that mix three row kinds, section titles, products and sections, each with
 * its own layout and holder. getItemViewType maps an item's class to a view type,
 * onCreateViewHolder builds the matching holder with the shared SearchViewModel, and
 * onBindViewHolder passes the item, its position and the current item count. Product and section
 * rows report taps to the view model, while title rows only show text. The diff callback uses
 * plain equality for both identity and contents.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvSearchItemProductBinding
import ru.talvito.boobl.databinding.RvSearchItemSectionBinding
import ru.talvito.boobl.databinding.RvSearchItemTitleBinding
import ru.talvito.boobl.models.SearchItem
import ru.talvito.boobl.models.SearchItemProduct
import ru.talvito.boobl.models.SearchItemSection
import ru.talvito.boobl.models.SearchItemTitle
import ru.talvito.boobl.presentation.fragments.search.SearchViewModel

class SearchItemAdapter(
    private val searchVM: SearchViewModel
) : ListAdapter<SearchItem, SearchItemAdapter.SearchItemVH>(SearchItemDiffUtilCallback()) {

    companion object {

        /**
         * Each constant pairs one SearchItem subclass in getItemViewType with one holder in
         * onCreateViewHolder.
         */
        const val VIEW_TYPE_TITLE = 0
        const val VIEW_TYPE_PRODUCT = 1
        const val VIEW_TYPE_SECTION = 2

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchItemVH {
        return when (viewType) {
            VIEW_TYPE_TITLE -> SearchItemTitleVH.getViewHolder(parent, searchVM)
            VIEW_TYPE_PRODUCT -> SearchItemProductVH.getViewHolder(parent, searchVM)
            VIEW_TYPE_SECTION -> SearchItemSectionVH.getViewHolder(parent, searchVM)
            else -> throw IllegalArgumentException("Wrong view type.")
        }
    }

    override fun onBindViewHolder(holder: SearchItemVH, position: Int) {
        // Reads currentList directly, and passes the item count so that a section row can tell
        // whether it is the last row.
        val item = currentList[position]
        holder.bind(item, position, itemCount)
    }

    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, so the compiler holds it to cover every SearchItem
        // subtype, and a new subtype needs a branch here and a constant above.
        return when (currentList[position]) {
            is SearchItemTitle -> VIEW_TYPE_TITLE
            is SearchItemProduct -> VIEW_TYPE_PRODUCT
            is SearchItemSection -> VIEW_TYPE_SECTION
        }
    }

    /**
     * searchVM is protected so that the holder subclasses can send click events to it.
     */
    abstract class SearchItemVH(
        view: View,
        protected val searchVM: SearchViewModel
    ) : RecyclerView.ViewHolder(view) {

        abstract fun bind(item: SearchItem, position: Int, itemsCount: Int)

    }

    class SearchItemTitleVH(
        private val binding: RvSearchItemTitleBinding,
        searchVM: SearchViewModel
    ) : SearchItemVH(binding.root, searchVM) {

        override fun bind(item: SearchItem, position: Int, itemsCount: Int) {
            // This cast holds because the view type, and so the holder, was chosen from this same
            // class. A mismatch would throw ClassCastException.
            item as SearchItemTitle

            binding.title.text = item.title
        }

        companion object {
            fun getViewHolder(parent: ViewGroup, searchVM: SearchViewModel): SearchItemVH {
                val root = RvSearchItemTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return SearchItemTitleVH(root, searchVM)
            }
        }
    }

    class SearchItemProductVH(
        private val binding: RvSearchItemProductBinding,
        searchVM: SearchViewModel
    ) : SearchItemVH(binding.root, searchVM) {

        override fun bind(item: SearchItem, position: Int, itemsCount: Int) {
            item as SearchItemProduct

            // The image URI is loaded with Glide, and the placeholder drawable is shown if loading
            // fails.
            Glide.with(itemView).load(item.imageUri).error(R.drawable.placeholder)
                .into(binding.image)
            binding.title.text = item.title
            binding.price.setPrice(item.price)
            binding.root.setOnClickListener {
                // Only the product's code is sent to the view model when the row is tapped.
                searchVM.sendProductClickedEvent((item as SearchItemProduct).code)
            }
        }

        companion object {
            fun getViewHolder(parent: ViewGroup, searchVM: SearchViewModel): SearchItemVH {
                val root = RvSearchItemProductBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return SearchItemProductVH(root, searchVM)
            }
        }
    }

    class SearchItemSectionVH(
        private val binding: RvSearchItemSectionBinding,
        searchVM: SearchViewModel
    ) : SearchItemVH(binding.root, searchVM) {

        override fun bind(item: SearchItem, position: Int, itemsCount: Int) {
            item as SearchItemSection

            binding.title.text = item.title
            // The position is counted over the whole list, so the divider is hidden only on the
            // very last row. For example, with 5 items the row at position 4 has no divider, and
            // any section at positions 0 to 3 has one.
            binding.divider.isVisible = position != itemsCount - 1
            binding.root.setOnClickListener {
                // The whole section item is sent, not only its title.
                searchVM.sendSectionClickedEvent(item as SearchItemSection)
            }
        }

        companion object {
            fun getViewHolder(parent: ViewGroup, searchVM: SearchViewModel): SearchItemVH {
                val root = RvSearchItemSectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return SearchItemSectionVH(root, searchVM)
            }
        }
    }

    /**
     * areItemsTheSame uses equality too, so an item whose fields change is treated as removed and
     * inserted, not as the same item updated.
     */
    class SearchItemDiffUtilCallback : DiffUtil.ItemCallback<SearchItem>() {
        override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            return oldItem == newItem
        }
    }

}
