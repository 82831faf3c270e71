/*
 * Binds a list of Filter items into a RecyclerView where each row is either a range slider with
 * min and max text fields or a block of value chips. getItemViewType picks the holder from the
 * filter type, onCreateViewHolder builds it, and onBindViewHolder hands it the filter with its
 * position and the item count. Slider rows read their bounds from the "min" and "max" values,
 * clamp whatever the user drags or types to those bounds, and send the pair to FiltersViewModel as
 * either a price filter or a slider prop filter. Chip rows reuse a FilterValuesAdapter kept in the
 * view model per filter key and show only the values that fit into two lines of the screen width,
 * with an "all" button when some values are left out.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.chip.Chip
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.RangeSlider
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvFilterCommonBinding
import ru.talvito.boobl.databinding.RvFilterPriceBinding
import ru.talvito.boobl.databinding.RvFilterValueCommonBinding
import ru.talvito.boobl.models.Filter
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.utils.GridDecorations
import ru.talvito.boobl.utils.orZero

/**
 * Takes the view model so both holder kinds can send changes to it; the price holder also receives
 * this adapter so it can write minPrice and maxPrice.
 */
class FiltersAdapter(private val filtersVM: FiltersViewModel)
    : ListAdapter<Filter, FiltersAdapter.FilterVH>(FilterDiffUtilCallback()) {

    /**
     * VIEW_TYPE_* are the view type ids. The FILTER_CODE_* strings are compared with Filter.type,
     * code and code1, and PRICE_UNDEFINED marks a bound that no slider row has set yet.
     */
    companion object {
        const val VIEW_TYPE_COMMON = 0
        const val VIEW_TYPE_PRICE = 1
        const val FILTER_CODE_SLIDER = "slider"
        const val FILTER_CODE_PRICES = "prices"
        const val FILTER_CODE_PROPS = "props"
        const val FILTER_CODE_SIZE = "size"
        const val PRICE_UNDEFINED = -1f
    }

    /**
     * Adapter-wide bounds that every price holder overwrites in setupSlider and reads back
     * straight away; inside this class they are otherwise only reset by resetRangePrices.
     */
    private var minPrice = PRICE_UNDEFINED
    private var maxPrice = PRICE_UNDEFINED

    /**
     * Gives every chip a top margin of smallMargin, and every chip except the adapter's last item
     * a right margin of the same size.
     */
    class FlexDecoration(context: Context) : FlexboxItemDecoration(context) {

        private val margin = context.resources.getDimension(R.dimen.smallMargin).toInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            when (parent.getChildAdapterPosition(view)) {
                // A child with no adapter position gets no offsets set here.
                RecyclerView.NO_POSITION -> Unit
                // If the parent has no adapter, this branch value is null and never equals a
                // position, so every item falls through to else.
                parent.adapter?.itemCount?.minus(1) -> outRect.set(0, margin, 0, 0)
                else -> outRect.set(0, margin, margin, 0)
            }

        }

    }

    /**
     * Identifies rows by their filter codes, so a new list animates changes for existing rows
     * instead of replacing them.
     */
    class FilterDiffUtilCallback : DiffUtil.ItemCallback<Filter>() {

        override fun areItemsTheSame(oldItem: Filter, newItem: Filter): Boolean =
            oldItem.code == newItem.code && oldItem.code1 == newItem.code1

        override fun areContentsTheSame(oldItem: Filter, newItem: Filter): Boolean =
            if (oldItem.code1 == FILTER_CODE_PRICES && newItem.code1 == FILTER_CODE_PRICES) {
                false
            } else {
                oldItem == newItem
            }

    }

    /**
     * Shared base so onBindViewHolder can call bind on either holder; itemCount lets the chip
     * holder hide the divider under the last row.
     */
    abstract class FilterVH(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bind(filter: Filter, position: Int, itemCount: Int)

    }

    /**
     * Drives one RangeSlider and two text fields for a single slider filter; the adapter reference
     * is needed only to write the adapter-wide bounds in setupSlider.
     */
    private class PriceFilterVH(
        private val binding: RvFilterPriceBinding,
        private val filtersVM: FiltersViewModel,
        private val adapter: FiltersAdapter
    ) : FilterVH(binding.root) {

        /**
         * This holder's own copy of the bounds, which the touch and editor listeners clamp
         * against; they stay PRICE_UNDEFINED until the first bind.
         */
        private var minPrice = PRICE_UNDEFINED
        private var maxPrice = PRICE_UNDEFINED

        companion object {

            fun getViewHolder(
                parent: ViewGroup,
                filtersVM: FiltersViewModel,
                adapter: FiltersAdapter
            ): PriceFilterVH {
                val binding = RvFilterPriceBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)

                return PriceFilterVH(binding, filtersVM, adapter)
            }

        }

        /**
         * Rows whose code is "props" report through the slider prop calls; every other slider row
         * reports as the price filter.
         */
        override fun bind(filter: Filter, position: Int, itemCount: Int) {
            val isProp = filter.code == FILTER_CODE_PROPS

            // The tag carries code1 to the prop listeners, which read it only when a value is
            // committed, so a recycled holder reports the code of the row it currently shows.
            binding.slider.tag = filter.code1

            setupTextViews(filter)
            setupSlider(filter)

            if (isProp) {
                setPropSliderListeners()
            } else {
                setListeners()
            }
        }

        /**
         * For a plain price row, dragging only rewrites the two text fields; releasing a thumb or
         * pressing Done in a field sends the pair to setPricesFilter.
         */
        private fun setListeners() {
            // The fields show the lower thumb floored and the upper thumb ceiled; for example,
            // 299.6 and 1500.2 are shown as 299 and 1501.
            binding.slider.addOnChangeListener { slider, _, _ ->
                binding.min.value.setText(floor(slider.values[0]).roundToInt().toString())
                binding.max.value.setText(ceil(slider.values[1]).roundToInt().toString())
            }

            // Touch listeners are cleared first so a rebound holder keeps a single touch listener
            // rather than one per bind.
            binding.slider.clearOnSliderTouchListeners()
            binding.slider.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: RangeSlider) {}
                override fun onStopTrackingTouch(slider: RangeSlider) {
                    // Each thumb is held within the holder's bounds: a lower thumb above maxPrice
                    // is sent as maxPrice, and an upper thumb below minPrice is sent as minPrice.
                    val minValue = if (slider.values[0] > maxPrice) {
                        maxPrice
                    } else {
                        slider.values[0]
                    }

                    val maxValue = if (slider.values[1] < minPrice) {
                        minPrice
                    } else {
                        slider.values[1]
                    }

                    filtersVM.setPricesFilter(minValue, maxValue)
                }
            })

            binding.min.value.setOnEditorActionListener(onMinValueSet)
            binding.max.value.setOnEditorActionListener(onMaxValueSet)
        }

        /**
         * Same flow as setListeners, except the clamped pair is turned into a prop value by
         * setSliderPropsValue and sent together with the slider tag through setSliderPropsFilter.
         */
        private fun setPropSliderListeners() {
            binding.slider.addOnChangeListener { slider, _, _ ->
                binding.min.value.setText(floor(slider.values[0]).roundToInt().toString())
                binding.max.value.setText(ceil(slider.values[1]).roundToInt().toString())
            }

            binding.slider.clearOnSliderTouchListeners()
            binding.slider.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: RangeSlider) {}
                override fun onStopTrackingTouch(slider: RangeSlider) {
                    // Read when the thumb is released, so the code matches the filter bound most
                    // recently.
                    val code = binding.slider.tag as String

                    val minValue = if (slider.values[0] > maxPrice) {
                        maxPrice
                    } else {
                        slider.values[0]
                    }

                    val maxValue = if (slider.values[1] < minPrice) {
                        minPrice
                    } else {
                        slider.values[1]
                    }

                    val propCodeAndValue = filtersVM.setSliderPropsValue(minValue, maxValue)
                    filtersVM.setSliderPropsFilter(code, propCodeAndValue)
                }
            })

            binding.min.value.setOnEditorActionListener(onMinValueSliderPropSet)
            binding.max.value.setOnEditorActionListener(onMaxValueSliderPropSet)
        }

        /**
         * Only a code1 of "prices" gets the rouble sign as its unit; other slider rows show no
         * unit, yet they still use the price min and max labels.
         */
        private fun setupTextViews(filter: Filter) {
            val unitString = when (filter.code1) {
                FILTER_CODE_PRICES -> itemView.context.resources.getString(R.string.roubleChar)
                else -> ""
            }

            binding.min.units.text = unitString
            binding.max.units.text = unitString

            binding.title.text = filter.title

            binding.min.textStart.text = itemView.context.getString(R.string.filterPriceMin)
            binding.max.textStart.text = itemView.context.getString(R.string.filterPriceMax)
        }

        private fun setupSlider(filter: Filter) {
            binding.slider.run {
                setCustomThumbDrawable(R.drawable.range_slider_thumb)
                setThumbRadius(resources.getDimension(R.dimen.range_slider_thumb_radius).toInt())

                // Both bounds are written to the adapter and copied to this holder on bind, so the
                // listeners of each row read the values of that row. A missing "min" or "max"
                // value becomes 0.
                adapter.minPrice = filter.values.firstOrNull { it.key == "min" }?.value.orZero()
                adapter.maxPrice = filter.values.firstOrNull { it.key == "max" }?.value.orZero()
                this@PriceFilterVH.minPrice = adapter.minPrice
                this@PriceFilterVH.maxPrice = adapter.maxPrice

                // The range is widened outward to whole numbers; for example, a min of 99.5 and a
                // max of 4999.2 give a slider from 99 to 5000.
                valueFrom = floor(adapter.minPrice)
                valueTo = ceil(adapter.maxPrice)

                // Two or more current values are treated as the selected range. The first two are
                // parsed, sorted so their order in the list does not matter, and widened outward;
                // for example, ["1500.7", "300.2"] places the thumbs at 300 and 1501. With fewer
                // than two, the thumbs cover the full range. A non-numeric entry makes toFloat
                // throw.
                if (filter.currentValues.size >= 2) {
                    val (minValue, maxValue) = filter.currentValues
                        .take(2)
                        .map { it.toFloat() }
                        .sorted()

                    val minValueFloor = floor(minValue)
                    val maxValueCeiling = ceil(maxValue)

                    values = listOf(minValueFloor, maxValueCeiling)
                    binding.min.value.setText(minValueFloor.roundToInt().toString())
                    binding.max.value.setText(maxValueCeiling.roundToInt().toString())
                } else {
                    val minValueFloor = floor(adapter.minPrice)
                    val maxValueCeiling = ceil(adapter.maxPrice)

                    values = listOf(minValueFloor, maxValueCeiling)
                    binding.min.value.setText(minValueFloor.roundToInt().toString())
                    binding.max.value.setText(maxValueCeiling.roundToInt().toString())
                }

                // Floating labels stay hidden because the text fields already show both values.
                labelBehavior = LabelFormatter.LABEL_GONE
            }
        }

        /**
         * Runs only for the Done action. Returning false leaves the action unconsumed, so the
         * TextView's default Done handling still runs afterwards.
         */
        private val onMinValueSet =
            { view: TextView?, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val minValueUncorrected = if (view?.text?.isBlank() == true) {
                        0f
                    } else {
                        // Text that is not a number makes toFloat throw here.
                        view?.text?.toString()?.toFloat().orZero()
                    }
                    val maxValue = binding.slider.values[1]

                    // Clamps the typed minimum against the bounds and the current upper thumb.
                    // With minPrice 100, maxPrice 5000 and the upper thumb at 3000: 50 becomes
                    // 100, 3200 becomes 2999, and 1200 stays 1200. A blank field counts as 0 and
                    // therefore becomes 100. The slider itself is not moved here; only the view
                    // model receives the pair.
                    val minValue = if (minValueUncorrected < minPrice) {
                        minPrice
                    } else if (minValueUncorrected >= maxValue) {
                        maxOf(maxValue - 1, minPrice)
                    } else if (minValueUncorrected >= maxPrice) {
                        maxPrice - 1
                    } else {
                        minValueUncorrected
                    }

                    filtersVM.setPricesFilter(minValue, maxValue)
                }

                false
            }

        private val onMaxValueSet =
            { view: TextView?, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val maxValueUncorrected = if (view?.text?.isBlank() == true) {
                        0f
                    } else {
                        view?.text?.toString()?.toFloat().orZero()
                    }

                    val minValue = binding.slider.values[0]

                    // Mirror of the minimum rule, checked against the lower thumb. With minPrice
                    // 100, maxPrice 5000 and the lower thumb at 800: 9000 becomes 5000, 600
                    // becomes 801, and 2500 stays 2500. A blank field counts as 0 and becomes 801.
                    val maxValue = if (maxValueUncorrected > maxPrice) {
                        maxPrice
                    } else if (maxValueUncorrected <= minValue) {
                        minOf(minValue + 1, maxPrice)
                    } else if (maxValueUncorrected <= minPrice) {
                        minPrice + 1
                    } else {
                        maxValueUncorrected
                    }

                    filtersVM.setPricesFilter(minValue, maxValue)
                }

                false
            }

        /**
         * Clamps exactly like onMinValueSet, then converts the pair with setSliderPropsValue and
         * sends the result under the code held in the slider tag.
         */
        private val onMinValueSliderPropSet =
            { view: TextView?, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val minValueUncorrected = if (view?.text?.isBlank() == true) {
                        0f
                    } else {
                        view?.text?.toString()?.toFloat().orZero()
                    }

                    val maxValue = binding.slider.values[1]

                    val minValue = if (minValueUncorrected < minPrice) {
                        minPrice
                    } else if (minValueUncorrected >= maxValue) {
                        maxOf(maxValue - 1, minPrice)
                    } else if (minValueUncorrected >= maxPrice) {
                        maxPrice - 1
                    } else {
                        minValueUncorrected
                    }

                    val propCodeAndValue = filtersVM.setSliderPropsValue(
                        minValue,
                        maxValue
                    )

                    val code = binding.slider.tag as String
                    filtersVM.setSliderPropsFilter(code, propCodeAndValue)
                }

                false
            }

        /**
         * Clamps exactly like onMaxValueSet, then reports through setSliderPropsValue and
         * setSliderPropsFilter like the other prop listeners.
         */
        private val onMaxValueSliderPropSet =
            { view: TextView?, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val maxValueUncorrected = if (view?.text?.isBlank() == true) {
                        0f
                    } else {
                        view?.text?.toString()?.toFloat().orZero()
                    }

                    val minValue = binding.slider.values[0]

                    val maxValue = if (maxValueUncorrected > maxPrice) {
                        maxPrice
                    } else if (maxValueUncorrected <= minValue) {
                        minOf(minValue + 1, maxPrice)
                    } else if (maxValueUncorrected <= minPrice) {
                        minPrice + 1
                    } else {
                        maxValueUncorrected
                    }

                    val propCodeAndValue = filtersVM.setSliderPropsValue(
                        minValue,
                        maxValue
                    )

                    val code = binding.slider.tag as String
                    filtersVM.setSliderPropsFilter(code, propCodeAndValue)
                }

                false
            }

    }

    /**
     * Shows the values of one filter as chips in a nested RecyclerView, either a two-column grid
     * for size filters or flex lines for the rest.
     */
    private class CommonFilterVH(
        private val binding: RvFilterCommonBinding,
        private val filtersVM: FiltersViewModel
    ) : FilterVH(binding.root) {

        companion object {

            fun getViewHolder(parent: ViewGroup, filtersVM: FiltersViewModel): CommonFilterVH {
                val binding = RvFilterCommonBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)

                return CommonFilterVH(binding, filtersVM)
            }

        }

        /**
         * Computed once per holder from the application's resources. lineWidth is the display
         * width minus normalMargin on both sides; for example, 1080 px with a 16 px margin gives
         * 1048 px for each chip line.
         */
        val context = App.instance
        val screenWidthPx = context.resources.displayMetrics.widthPixels
        val sideMarginPx =
            context.resources.getDimension(R.dimen.normalMargin).toInt()
        val lineWidth = screenWidthPx - sideMarginPx * 2
        val marginBetween =
            context.resources.getDimension(R.dimen.smallMargin).toInt()

        override fun bind(filter: Filter, position: Int, itemCount: Int) {
            setLayoutManager(filter)

            // A chip inflated only for measuring, never attached, so its paint and paddings match
            // the real chips when widths are estimated.
            val sampleBinding = RvFilterValueCommonBinding
                .inflate(LayoutInflater.from(itemView.context))
            val chipTemplate = sampleBinding.title


            // One FilterValuesAdapter per filter key is kept in the view model and reused across
            // binds; it is created and stored only when the key has none yet.
            var adapter = filtersVM.adapters[filter.key]

            if (adapter == null) {
                adapter = FilterValuesAdapter(filtersVM, filter).also {
                    filtersVM.adapters[filter.key] = it
                }
            }

            // Reassigned even on reuse, so the nested adapter always works on the filter from this
            // bind.
            adapter.filter = filter
            binding.recyclerView.setAdapter(adapter)
            val shortenedValues = getShortenedFilterValuesListForCommonFilter(filter, chipTemplate)
            adapter.submitList(shortenedValues)

            // The "all" button appears only when the shortened list left some values out.
            binding.all.visibility = if (filter.values.size > shortenedValues.size) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // INVISIBLE rather than GONE keeps the divider's space on the last row.
            if (position == itemCount - 1) {
                binding.divider.visibility = View.INVISIBLE
            } else {
                binding.divider.visibility = View.VISIBLE
            }

            binding.all.setOnClickListener {
                filtersVM.sendAllValuesClickedEvent(filter)
            }

            binding.title.text = filter.title
            binding.title.requestLayout()
        }

        private fun setLayoutManager(filter: Filter) {
            // A recycled holder still carries the decorations of its previous bind, so they are
            // removed before new ones are added.
            clearDecorations()

            // Size filters get a two-column grid; every other filter gets flex lines spaced by
            // FlexDecoration.
            if (filter.code1 == FILTER_CODE_SIZE) {
                val layoutManager = GridLayoutManager(itemView.context, 2)
                binding.recyclerView.layoutManager = layoutManager

                val gridDecorations = GridDecorations(
                    itemView.context,
                    R.dimen.tinyLargeMargin, R.dimen.tinyExtraMargin,
                    R.dimen.noStrokeWidth, 2
                )

                binding.recyclerView.addItemDecoration(gridDecorations)
            } else {
                binding.recyclerView.layoutManager = FlexboxLayoutManager(itemView.context)

                val decoration = FlexDecoration(itemView.context).also {
                    it.setDrawable(
                        AppCompatResources.getDrawable(
                            itemView.context, R.drawable.divider_flexboxlayoutmanager
                        )
                    )
                }

                binding.recyclerView.addItemDecoration(decoration)
            }
        }


        private fun clearDecorations() {
            val count = binding.recyclerView.itemDecorationCount

            (0 until count).forEach {
                binding.recyclerView.removeItemDecorationAt(it)
            }
        }

        // Picks the values whose chips fit into the first line and then the second line of the available width
        private fun getShortenedFilterValuesListForCommonFilter(
            filter: Filter, chip: Chip
        ): List<Filter.FilterValue> {
            // Size filters are shortened by count rather than by measured width.
            if (filter.code1 == FILTER_CODE_SIZE) {
                return getShortenedFilterValuesListForSizeFilter(filter)
            }

            // lineWidthUsed sums the widths on the first line and secondLineWidthUsed those on the
            // second. numbersOfStartFilterValuesToAdd switches from 0 to 1 once the first line
            // overflows, which moves the loop into second-line handling.
            var lineWidthUsed = 0

            var secondLineWidthUsed = 0

            var numbersOfStartFilterValuesToAdd = 0

            val iconLeftPlusGapWidth = (itemView.context.resources
                .getDimension(R.dimen.smallMargin) +
                    chip.iconEndPadding + chip.chipIconSize).toInt()

            var basicChipStuffWidth = (chip.chipStartPadding +
                    chip.textStartPadding + chip.chipEndPadding +
                    chip.textEndPadding).toInt()

            // Colour chips carry an icon, so its size, its end padding and a smallMargin gap are
            // added to every chip's width.
            basicChipStuffWidth = when (filter.code1) {
                "filter_color" -> basicChipStuffWidth + iconLeftPlusGapWidth
                else -> basicChipStuffWidth
            }

            // Keys of later values pulled forward to fill the first line; second-line handling
            // skips them so they are not added twice.
            val chipValuesInTwoOrMoreLines = mutableSetOf<String>()

            var filterValuesForFirstLine = mutableListOf<Filter.FilterValue>()

            filter.values.forEachIndexed { index, value ->
                val filterValueForMeasuring = "${value.name}  ${value.count}"

                val chipTextWidth = chip.paint.measureText(filterValueForMeasuring).toInt() +
                        basicChipStuffWidth + marginBetween

                if (numbersOfStartFilterValuesToAdd == 0) {
                    lineWidthUsed += chipTextWidth

                    // On the first overflow, the rest of the list, starting with this value, is
                    // scanned for chips that still fit the first line. The overflowing value
                    // cannot fit and is left out. Each chip that fits is inserted at position
                    // index, so each later one goes in front of those inserted before it.
                    if (lineWidthUsed > lineWidth) {
                        val theRest = filter.values
                            .subList(index, filter.values.lastIndex + 1)

                        var lineWidthTest = lineWidthUsed - chipTextWidth

                        theRest.forEach { chipValue ->
                            val hypotheticalChipTextWidth = chip.paint.measureText(
                                "${chipValue.name}  ${chipValue.count}"
                            ).toInt() + basicChipStuffWidth + marginBetween

                            lineWidthTest += hypotheticalChipTextWidth

                            if (lineWidthTest <= lineWidth) {
                                chipValuesInTwoOrMoreLines.add(chipValue.key)
                                filterValuesForFirstLine.add(index, chipValue)
                            } else {
                                lineWidthTest -= hypotheticalChipTextWidth
                            }
                        }

                        // The overflowing value then opens the second line and is appended by the
                        // add after this block.
                        secondLineWidthUsed += chipTextWidth
                        numbersOfStartFilterValuesToAdd++
                    }

                    filterValuesForFirstLine.add(value)
                } else {
                    if (value.key !in chipValuesInTwoOrMoreLines) {
                        secondLineWidthUsed += chipTextWidth

                        // When the second line overflows, later unplaced values that still fit it
                        // are appended. Example with a line of 1000 and widths A400, B400, C300,
                        // D150, E500, F250: D fills the first line after A and B, giving [A, B, D,
                        // C, E], and F is left out.
                        if (secondLineWidthUsed > lineWidth) {
                            var lineWidthTest = secondLineWidthUsed - chipTextWidth

                            for (chipValueIndex in index..filter.values.lastIndex) {
                                val chipValue = filter.values[chipValueIndex]

                                if (chipValue.key in chipValuesInTwoOrMoreLines) {
                                    continue
                                }

                                val chipTextWidthNext = chip.paint.measureText(
                                    "${chipValue.name}  ${chipValue.count}"
                                ).toInt() + basicChipStuffWidth + marginBetween

                                lineWidthTest += chipTextWidthNext

                                if (lineWidthTest <= lineWidth) {
                                    filterValuesForFirstLine.add(chipValue)
                                } else {
                                    lineWidthTest -= chipTextWidthNext
                                }
                            }
                        } else {
                            filterValuesForFirstLine.add(value)
                        }
                    }
                }
            }

            // When fewer chips were picked than there are selected values, the row shows every
            // selected value instead, in the order of filter.values.
            if (filterValuesForFirstLine.size < filter.currentValues.size) {
                val selectedValues = mutableListOf<Filter.FilterValue>()

                filter.values.forEach { value ->
                    if (value.key in filter.currentValues) {
                        selectedValues.add(value)
                    }
                }

                filterValuesForFirstLine = selectedValues
            }

            return filterValuesForFirstLine
        }

        /**
         * With up to four selected values, the first four values are shown; with more, exactly the
         * selected values are shown.
         */
        private fun getShortenedFilterValuesListForSizeFilter(
            filter: Filter
        ) =
            if (filter.currentValues.size <= 4) {
                filter.values.take(4)
            } else {
                filter.values.filterIndexed { index, _ ->
                    filter.values[index].key in filter.currentValues
                }
            }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ) = when (viewType) {
        // Any view type other than the two ids from getItemViewType throws.
        VIEW_TYPE_COMMON -> CommonFilterVH.getViewHolder(parent, filtersVM)
        VIEW_TYPE_PRICE -> PriceFilterVH.getViewHolder(parent, filtersVM, this)
        else -> throw IllegalArgumentException("Wrong item viewType.")
    }

    override fun onBindViewHolder(holder: FilterVH, position: Int) {
        val data = currentList[position]

        // The item count is passed along so the chip holder can tell whether this row is the last
        // one.
        holder.bind(data, position, itemCount)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Only a type of "slider" gets the slider holder; every other type, null included, gets
        // the chip holder.
        return if (item.type == FILTER_CODE_SLIDER) VIEW_TYPE_PRICE else VIEW_TYPE_COMMON
    }

    /**
     * Both bounds go back to -1 until a slider row is bound again.
     */
    fun resetRangePrices() {
        // Bound holders keep their own copies of the bounds, so resetting these values does not
        // change the clamping of rows that are already shown.
        minPrice = PRICE_UNDEFINED
        maxPrice = PRICE_UNDEFINED
    }

}
