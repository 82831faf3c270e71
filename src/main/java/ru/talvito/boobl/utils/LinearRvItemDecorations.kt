/*
 * Item spacing for linear RecyclerViews. The first and last items get sideMargins at the list
 * ends, and every other edge gets half of the element margin, so neighbours sit a full margin
 * apart. Dimensions are resolved once through the application instance's resources. Orientation is
 * decided on every call, from isHorizontal or else from the layout manager.
 */
package ru.talvito.boobl.utils

import android.graphics.Rect
import android.view.View

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.talvito.boobl.App
import ru.talvito.boobl.R

/**
 * Spacing for a linear list. Every argument is a dimension resource id: sideMarginsDimension is
 * the margin across the list and at its two ends, the element margin (given under any of its
 * names) the gap between neighbours. The orientation follows the layout manager unless
 * isHorizontal is given.
 */
open class LinearRvItemDecorations(
    @DimenRes sideMarginsDimension: Int? = null,
    @DimenRes marginBetweenElementsDimension: Int? = null,
    @DimenRes marginResId: Int? = null,
    @DimenRes spaceSizeDimenResId: Int? = null,
    @DimenRes dimenPx: Int? = null,
    private val isHorizontal: Boolean? = null
) : RecyclerView.ItemDecoration() {

    private val res = App.getInstance().resources

    protected val sideMargins = res.getDimension(sideMarginsDimension ?: R.dimen.normalMargin).toInt()

    /**
     * The first non-null of the four element-margin ids wins, in this order. If all four are null,
     * smallMargin is used.
     */
    private val elementsMargin = res.getDimension(
        marginBetweenElementsDimension ?: marginResId ?: spaceSizeDimenResId ?: dimenPx ?: R.dimen.smallMargin
    ).toInt()

    @JvmName("sideMarginsPx")
    protected fun getSideMargins() = sideMargins

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A layout manager that is not a LinearLayoutManager, or no layout manager at all, counts
        // as vertical.
        val horizontal = isHorizontal
            ?: ((parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL)
        // With a single item, position 0 is both first and last, so it gets sideMargins at both
        // ends.
        val start = if (position == 0) sideMargins else elementsMargin / 2
        val end = if (position == state.itemCount - 1) sideMargins else elementsMargin / 2
        if (horizontal) {
            outRect.set(start, 0, end, 0)
        } else {
            // In a vertical list, sideMargins also pads the left and right of every item, not just
            // the list ends.
            outRect.set(sideMargins, start, sideMargins, end)
        }
    }
}
