/*
 * Gives every RecyclerView item side margins of one dimension value. The first item gets a full
 * top gap, later items get half a gap above, and only the last item gets a full gap below.
 */
package ru.talvito.boobl.presentation.fragments.brands

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R

class MyListDecorations(private val resources: Resources) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val offset = resources.getDimension(R.dimen.tinyLargeMargin).toInt()
        // Index of the last item; an empty adapter gives -1.
        val itemCount = (parent.adapter?.itemCount ?: 0) - 1
        val currentPosition = parent.getChildAdapterPosition(view)


        // The first-item branch is tested first, so a single item gets a full top and no bottom
        // gap. With offset 16, a middle item gets top 8.
        when (currentPosition) {
            0 -> outRect.set(offset, offset, offset, 0)
            itemCount -> outRect.set(offset, offset / 2, offset, offset)
            else -> outRect.set(offset, offset / 2, offset, 0)
        }
    }
}
