/*
 * Lists the values of one filter as checkable items and reports each check change to
 * FiltersViewModel. The view type comes from the adapter's current filter: a filter whose code1 is
 * "size" uses a plain size layout, and every other filter uses a common layout. The common layout
 * adds a coloured match count after the name and, for the colour filter, a colour swatch icon.
 * Each holder keeps the filter it was created with, so a later change to the filter property
 * affects view types and newly created holders only.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvFilterValueCommonBinding
import ru.talvito.boobl.databinding.RvFilterValueSizeBinding
import ru.talvito.boobl.models.Filter
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.utils.rgbaToArgb

class FilterValuesAdapter(
    private val filtersVM: FiltersViewModel,
    filter: Filter
) : ListAdapter<Filter.FilterValue, FilterValuesAdapter.FilterValueVH>(
    FilterValueDiffUtilCallback()
) {

    companion object {
        const val VIEW_TYPE_COMMON = 0
        const val VIEW_TYPE_SIZE = 1
        const val FILTER_CODE_COLOR = "filter_color"
    }

    /**
     * The filter is mutable and read again on every getItemViewType call. Existing holders still
     * hold the filter they were created with.
     */
    var filter = filter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterValueVH {
        return when (viewType) {
            VIEW_TYPE_COMMON -> CommonFilterValueVH.getViewHolder(parent, filtersVM, filter)
            VIEW_TYPE_SIZE -> SizeFilterValueVH.getViewHolder(parent, filtersVM, filter)
            else -> {
                // Only the two view types returned by getItemViewType are expected here.
                throw IllegalArgumentException("Wrong item view type.")
            }
        }
    }

    override fun onBindViewHolder(holder: FilterValueVH, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun getItemViewType(position: Int): Int {
        return if (filter.code1 == "size") {
            VIEW_TYPE_SIZE
        } else {
            VIEW_TYPE_COMMON
        }
    }

    abstract class FilterValueVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(filterValue: Filter.FilterValue)
    }

    private class CommonFilterValueVH(
        private val binding: RvFilterValueCommonBinding,
        private val filtersVM: FiltersViewModel,
        private val filter: Filter,
    ) :
        FilterValueVH(binding.root) {
        override fun bind(filterValue: Filter.FilterValue) {
            // The old listener is removed before isChecked is set. Otherwise a recycled holder's
            // listener would fire for the previous value and report a change that the user did not
            // make.
            binding.title.setOnCheckedChangeListener(null)
            binding.title.isChecked = filterValue.isChecked
            setupTextColors(
                filterValue.isChecked,
                filterValue
            )
            // On a user toggle, the count colour is refreshed right away and the view model is
            // told. The adapter does not wait for a new list to be submitted.
            binding.title.setOnCheckedChangeListener { _, isChecked ->
                setupTextColors(isChecked, filterValue)
                filtersVM.setFilterChecked(filter, filterValue, isChecked)
            }
            setupColorIcon(filterValue)
        }

        private fun setupColorIcon(filterValue: Filter.FilterValue) {
            val iconSize = itemView.context.resources.getDimension(R.dimen.smallMargin)
            // Only the colour filter shows a tinted icon. Its hex value is converted from RGBA
            // order by rgbaToArgb, because Color.parseColor reads ARGB. Other filters hide the
            // icon and clear its padding, because the holder may be reused.
            if (filter.code1 == FILTER_CODE_COLOR) {
                val color = Color.parseColor(rgbaToArgb(filterValue.hex))
                binding.title.chipIconTint = ColorStateList.valueOf(color)
                binding.title.isChipIconVisible = true
                binding.title.iconStartPadding = iconSize
            } else {
                binding.title.isChipIconVisible = false
                binding.title.iconStartPadding = 0f
            }
        }

        fun setupTextColors(checked: Boolean, filterValue: Filter.FilterValue) {
            val countColor = if (checked) {
                R.color.filterCountChecked
            } else {
                R.color.filterCountUnchecked
            }
            binding.title.text = getTitleWithSpan(filterValue.name, filterValue.count, countColor)
        }

        fun getTitleWithSpan(
            titleText: String,
            count: Int = 0,
            countColor: Int
        ): Spannable {
            // With a count of 0 the title is shown alone, with no number.
            return if (count == 0) {
                SpannableStringBuilder(titleText)
            } else {
                // The name and count are separated by two spaces. The span covers only the count's
                // digits, counted back from the end. For example, "Red" with count 12 gives "Red
                // 12" (length 7), so the span runs from index 5 to 7.
                val text = SpannableStringBuilder("$titleText  $count")
                val color = ResourcesCompat.getColor(
                    itemView.context.resources,
                    countColor,
                    null
                )
                val colorSpan =
                    ForegroundColorSpan(color)
                text.setSpan(
                    colorSpan,
                    text.length - count.toString().length,
                    text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                text
            }
        }

        companion object {
            fun getViewHolder(
                parent: ViewGroup,
                filtersVM: FiltersViewModel,
                filter: Filter
            ): CommonFilterValueVH {
                val binding = RvFilterValueCommonBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
                return CommonFilterValueVH(binding, filtersVM, filter)
            }
        }
    }

    private class SizeFilterValueVH(
        private val binding: RvFilterValueSizeBinding,
        private val filtersVM: FiltersViewModel,
        private val filter: Filter,
    ) :
        FilterValueVH(binding.root) {
        /**
         * Size values show only the name, with no count or colour styling. As in the common
         * holder, the listener is cleared before isChecked is restored.
         */
        override fun bind(filterValue: Filter.FilterValue) {
            binding.title.setOnCheckedChangeListener(null)
            binding.title.isChecked = filterValue.isChecked
            binding.title.text = filterValue.name
            binding.title.setOnCheckedChangeListener { _, isChecked ->
                filtersVM.setFilterChecked(filter, filterValue, isChecked)
            }
        }

        companion object {
            fun getViewHolder(
                parent: ViewGroup,
                filtersVM: FiltersViewModel,
                filter: Filter
            ): SizeFilterValueVH {
                val binding = RvFilterValueSizeBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
                return SizeFilterValueVH(binding, filtersVM, filter)
            }
        }
    }

    class FilterValueDiffUtilCallback : DiffUtil.ItemCallback<Filter.FilterValue>() {
        override fun areItemsTheSame(
            oldItem: Filter.FilterValue,
            newItem: Filter.FilterValue
        ): Boolean {
            // Values are matched by key, so a value whose checked state or count changes keeps its
            // row and is rebound, not replaced.
            return oldItem.key == newItem.key
        }

        override fun areContentsTheSame(
            oldItem: Filter.FilterValue,
            newItem: Filter.FilterValue
        ): Boolean {
            return oldItem == newItem
        }
    }
}
