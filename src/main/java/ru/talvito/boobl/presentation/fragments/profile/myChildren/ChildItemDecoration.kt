/*
 * Spaces the child cards in the RecyclerView: every item gets side padding and half that padding
 * below it, and only the item at adapter position 0 also gets a top margin.
 */
package ru.talvito.boobl.presentation.fragments.profile.myChildren

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R

class ChildItemDecoration(private val resources: Resources) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // getDimension returns pixels as a float and toInt truncates, so 15.75 px becomes 15; the
        // bottom gap sideMargin / 2 uses integer division, so 15 gives 7.
        val sideMargin = resources.getDimension(R.dimen.tinyLargeMargin).toInt()
        val topMargin = resources.getDimension(R.dimen.normalMargin).toInt()
        val lastIndex = parent.adapter?.itemCount ?: 0
        // Only the first item gets a top margin
        when (val itemPosition = parent.getChildAdapterPosition(view)) {
            0 -> outRect.set(
                sideMargin,
                topMargin,
                sideMargin,
                sideMargin / 2
            )
            lastIndex - 1 -> outRect.set(
                sideMargin,
                0,
                sideMargin,
                sideMargin / 2
            )
            else -> outRect.set(sideMargin, 0, sideMargin, sideMargin / 2)
        }
    }
}
