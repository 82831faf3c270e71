/*
 * Shows a list of filter values with either a labelled checkbox row or a size toggle, chosen once
 * for the whole adapter by mode. Each holder is bound with the adapter's current list and its own
 * position, and its listeners write the user's choice straight into that list's items, so
 * currentList always holds the latest check states. submitList and resetList hand DiffUtil new
 * item copies. Since contents never compare equal, every row whose key survives is rebound and
 * redrawn.
 */
package ru.talvito.boobl.presentation.adapters

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvFilterValueListBinding
import ru.talvito.boobl.databinding.RvFilterValueSizeBinding
import ru.talvito.boobl.models.Filter

class FilterValuesListAdapter(
    private val mode: MODE
) : ListAdapter<Filter.FilterValue, FilterValuesListAdapter.FilterVH>(
    FilterValueDiffUtilCallback()
) {

    enum class MODE {
        COMMON, SIZE
    }

    abstract class FilterVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(filterValue: Filter.FilterValue, list: List<Filter.FilterValue>, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterVH {
        // viewType is ignored: the constructor's mode decides the layout, so all rows in one
        // adapter share the same holder type.
        return when (mode) {
            MODE.COMMON -> FilterCommonValueVH.getViewHolder(parent)
            MODE.SIZE -> FilterSizeValueVH.getViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: FilterVH, position: Int) {
        val item = getItem(position)
        // Holders get the live currentList rather than a snapshot, so toggles update the same
        // objects that callers later read from currentList.
        holder.bind(item, currentList, position)
    }

    override fun submitList(list: MutableList<Filter.FilterValue>?) {
        // Items are copied so that check state changes do not touch the caller's objects
        val deepCopyList = list?.map { it.copy() }
        super.submitList(deepCopyList)
    }

    fun resetList() {
        // The current items are copied before being cleared, so the new list differs from the old
        // one and the diff runs over it.
        val deepCopyList = currentList.map { it.copy() }
        deepCopyList.forEach { value ->
            value.isChecked = false
        }
        // Because areContentsTheSame is always false, every row is rebound and each checkbox is
        // set back to unchecked.
        super.submitList(deepCopyList)
    }

    class FilterValueDiffUtilCallback : DiffUtil.ItemCallback<Filter.FilterValue>() {
        /**
         * Items are matched by key alone, so two values with the same key are treated as one row.
         */
        override fun areItemsTheSame(oldItem: Filter.FilterValue, newItem: Filter.FilterValue): Boolean = oldItem.key == newItem.key
        /**
         * Always false, so any item kept across a submit is rebound; this is what redraws check
         * states that were changed in place.
         */
        override fun areContentsTheSame(oldItem: Filter.FilterValue, newItem: Filter.FilterValue): Boolean = false
    }

    class FilterCommonValueVH(private val binding: RvFilterValueListBinding) : FilterVH(binding.root) {

        override fun bind(filterValue: Filter.FilterValue, list: List<Filter.FilterValue>, position: Int) {
            binding.title.text = getTitleWithSpan(
                titleText = filterValue.name,
                count = filterValue.count,
                colorRes = R.color.text_gray
            )
            binding.root.setOnClickListener {
                // Tapping anywhere on the row flips the checkbox; the checkbox's change listener
                // then stores the new state in the list.
                onRootClicked(list, position)
            }
            // The listener is replaced before isChecked is assigned, so a recycled holder's old
            // listener, tied to its previous position, cannot fire for the new value. The
            // assignment then triggers this listener, which writes back the same value.
            binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
                onCheckboxClicked(list, position, isChecked)
            }
            binding.checkbox.isChecked = filterValue.isChecked
        }

        private fun onRootClicked(list: List<Filter.FilterValue>, position: Int) {
            binding.checkbox.isChecked = !list[position].isChecked
        }

        private fun onCheckboxClicked(list: List<Filter.FilterValue>, position: Int, isChecked: Boolean) {
            list[position].isChecked = isChecked
        }

        /**
         * With name "Red" and count 12, the text is "Red  12" (length 7), and the span covers
         * indices 5 to 7, so only "12" is coloured. A count of 0 gives the bare title with no
         * number.
         */
        private fun getTitleWithSpan(titleText: String, count: Int = 0, @ColorRes colorRes: Int): Spannable {
            if (count == 0) {
                return SpannableStringBuilder(titleText)
            } else {
                val newText = "$titleText  $count"
                val spannable: Spannable = SpannableStringBuilder(newText)
                val color = ResourcesCompat.getColor(itemView.context.resources, colorRes, null)
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    spannable.length - count.toString().length,
                    spannable.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                return spannable
            }
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): FilterCommonValueVH {
                return FilterCommonValueVH(
                    RvFilterValueListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }
    }

    class FilterSizeValueVH(private val binding: RvFilterValueSizeBinding) : FilterVH(binding.root) {

        override fun bind(filterValue: Filter.FilterValue, list: List<Filter.FilterValue>, position: Int) {
            binding.title.text = filterValue.name
            // As in the common row, the listener is set before the state is applied, so the
            // previous binding's listener never sees the new value.
            binding.title.setOnCheckedChangeListener { _, isChecked ->
                list[position].isChecked = isChecked
            }
            binding.title.isChecked = filterValue.isChecked
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): FilterSizeValueVH {
                return FilterSizeValueVH(
                    RvFilterValueSizeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }
    }
}
