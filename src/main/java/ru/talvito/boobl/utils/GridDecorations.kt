/*
 * Item spacing for grid RecyclerViews. Each item's column (or row) index comes from its adapter
 * position modulo spanCount. Outer cells get horizontalMargin on their outside edge, and inner
 * edges get half of elementsMargin, so two neighbours add up to one full gap. All margins are
 * resolved from dimension resources once, at construction.
 */
package ru.talvito.boobl.utils

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.talvito.boobl.R

/**
 * Spacing for a grid of spanCount columns (rows when isVertical is false). Each margin is a
 * dimension resource id; null falls back to the default: sideMargins across the scroll direction
 * on both sides of an item, elementsMargins between neighbouring cells, horizontalMargins at the
 * outer edges of the first and last column (row).
 */
open class GridDecorations(
    context: Context,
    sideMargins: Int? = null,
    elementsMargins: Int? = null,
    horizontalMargins: Int? = elementsMargins,
    private val spanCount: Int,
    private val isVertical: Boolean = true
) : RecyclerView.ItemDecoration() {

    private val res = context.resources

    private val sideMargin = res.getDimension(sideMargins ?: R.dimen.smallMargin).toInt()
    private val elementsMargin = res.getDimension(elementsMargins ?: R.dimen.normalMargin).toInt()
    private val horizontalMargin = res.getDimension(horizontalMargins ?: R.dimen.smallMargin).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // With spanCount 3, position 7 gives cell 1, a middle cell, so both sides get
        // elementsMargin / 2. Position 6 gives cell 0, so its first side gets horizontalMargin. A
        // spanCount of zero makes this throw.
        val cell = position % spanCount
        val first = if (cell == 0) horizontalMargin else elementsMargin / 2
        val last = if (cell == spanCount - 1) horizontalMargin else elementsMargin / 2
        if (isVertical) {
            // sideMargin is split in half above and below each item, so two stacked rows sit a
            // full sideMargin apart.
            outRect.set(first, sideMargin / 2, last, sideMargin / 2)
        } else {
            outRect.set(sideMargin / 2, first, sideMargin / 2, last)
        }
    }
}
