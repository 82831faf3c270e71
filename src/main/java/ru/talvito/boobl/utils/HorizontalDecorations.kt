/*
 * Spaces items in a horizontal RecyclerView: every item gets sideMargin above and below, half of
 * elementsMargin toward each neighbour, and horizontalMargin at the two outer ends of the list.
 * The constructor arguments are dimension resource IDs, which are converted to pixels once.
 */
package ru.talvito.boobl.utils

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.talvito.boobl.R

class HorizontalDecorations(
    context: Context,
    sideMargins: Int? = null,
    elementsMargins: Int? = null,
    horizontalMargins: Int? = elementsMargins
) : RecyclerView.ItemDecoration() {

    private val res = context.resources

    private val sideMargin = res.getDimension(sideMargins ?: R.dimen.smallMargin).toInt()
    private val elementsMargin = res.getDimension(elementsMargins ?: R.dimen.normalMargin).toInt()
    private val horizontalMargin = res.getDimension(horizontalMargins ?: R.dimen.smallMargin).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        // With 3 items and elementsMargin 16px, item 0 gets horizontalMargin on the left and 8 on
        // the right, item 1 gets 8 and 8, and item 2 gets 8 and horizontalMargin, so each inner
        // gap totals 16; a single item gets horizontalMargin on both sides.
        val rightMargin = if (position == state.itemCount - 1) horizontalMargin else elementsMargin / 2
        val leftMargin = if (position == 0) horizontalMargin else elementsMargin / 2

        outRect.set(leftMargin, sideMargin, rightMargin, sideMargin)
    }
}
