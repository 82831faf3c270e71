/*
 * Lists sort options and marks the chosen one with an icon. A tap passes that option to the
 * optional ShowcaseViewModel and then runs the onClick callback the caller supplied.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.databinding.RvSortBinding
import ru.talvito.boobl.models.Sort
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.visible

class SortAdapter(
    private val showcaseVM: ShowcaseViewModel?,
    private val onClick: () -> Unit
): ListAdapter<Sort, SortAdapter.ViewHolder>(DiffCallBack()){

    class DiffCallBack: DiffUtil.ItemCallback<Sort>() {
        override fun areItemsTheSame(oldItem: Sort, newItem: Sort): Boolean {
            return oldItem == newItem
        }

        /**
         * Contents never match, so every option present in both the old and the new list is
         * rebound on each submitted list, which refreshes the selection icon.
         */
        override fun areContentsTheSame(oldItem: Sort, newItem: Sort): Boolean {
            return false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RvSortBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, showcaseVM)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val filtersItem = getItem(position)
        holder.bind(filtersItem, onClick)
    }

    class ViewHolder(
        private val binding: RvSortBinding,
        private val showcaseVM: ShowcaseViewModel?
    ): RecyclerView.ViewHolder(binding.root) {
        fun bind(sort: Sort, onClick: () -> Unit) {
            binding.sortText.text = sort.name
            // The icon and clickability follow isSelected on every bind, because a recycled holder
            // keeps the state of its previous item.
            if (sort.isSelected) {
                binding.chooseIcon.visible()
                binding.root.isClickable = false
            } else {
                binding.chooseIcon.invisible()
                binding.root.isClickable = true
            }

            binding.root.setOnClickListener {
                // With a null view model the sort change is skipped, but the callback still runs.
                showcaseVM?.changeSortParams(sort)
                onClick()
            }
        }
    }
}
