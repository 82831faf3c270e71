/*
 * Shows a row of numeric count choices and lets a tap move the checked mark to another count. A
 * tap builds a new list of copies with isChecked recomputed and submits it back to the same
 * adapter, which is why each view holder keeps a reference to its adapter. DiffUtil then rebinds
 * only the rows whose checked state changed. Callers read the chosen count and a scroll target
 * from currentList, and both fall back to 0 when nothing is checked.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvCountSelectorBinding
import ru.talvito.boobl.models.CountSelectorItem

class CountSelectorAdapter : ListAdapter<CountSelectorItem, CountSelectorAdapter.CountSelectorVH>(CountSelectorDiffUtilCallback()){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountSelectorVH {
        return CountSelectorVH.getViewHolder(parent, this)
    }

    override fun onBindViewHolder(holder: CountSelectorVH, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
    }

    fun getSelectedItemCount(): Int {
        // Returns the count value of the first checked item, not a number of selected items, and
        // gives 0 when nothing is checked or the list is empty.
        return currentList.find { it.isChecked }?.count ?: 0
    }

    fun getScrollPosition(): Int {
        val count = currentList.find { it.isChecked }?.count ?: 0

        // With more than five items the result is shifted by half the list size. For example, 10
        // items with checked count 3 give 10/2 + 3 - 1 = 7, while 4 items with count 3 give just
        // 3.
        return if (currentList.count() > 5) {
            (currentList.count() / 2) + count - 1
        } else {
            count
        }
    }

    class CountSelectorVH(
        private val binding: RvCountSelectorBinding,
        private val adapter: CountSelectorAdapter
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun getViewHolder(
                parent: ViewGroup,
                adapter: CountSelectorAdapter
            ): CountSelectorVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RvCountSelectorBinding.inflate(inflater, parent, false)
                return CountSelectorVH(binding, adapter)
            }
        }

        fun bind(item: CountSelectorItem, position: Int) {
            val currentList = adapter.currentList

            binding.root.text = item.count.toString()

            binding.root.setBackgroundResource(
                when (item.isChecked) {
                    true -> R.drawable.bg_count_selector_item_selected
                    // Resource 0 removes the background, so a recycled view does not keep an
                    // earlier selection highlight.
                    false -> 0
                }
            )

            binding.root.setOnClickListener {
                // Uses the list and position captured when the row was bound. Every item whose
                // count equals the tapped item's count becomes checked and all others are
                // unchecked, so the counts must be unique for a single selection.
                val updatedList = currentList.mapIndexed { mapPosition, item ->
                    val isSelected = currentList[mapPosition].count == currentList[position].count

                    item.copy(isChecked = isSelected)
                }
                adapter.submitList(updatedList)
            }
        }
    }

    class CountSelectorDiffUtilCallback : DiffUtil.ItemCallback<CountSelectorItem>() {
        override fun areItemsTheSame(oldItem: CountSelectorItem, newItem: CountSelectorItem): Boolean {
            // Items are identified by their count, the same key the click handler uses to pick the
            // selection.
            return oldItem.count == newItem.count
        }

        override fun areContentsTheSame(oldItem: CountSelectorItem, newItem: CountSelectorItem): Boolean {
            return oldItem == newItem
        }
    }
}
