/*
 * Gives each theme row the tinyLargeMargin dimension on its left, top and right, and adds a bottom
 * offset to the row at the last adapter position when that is not position 0. For example, with
 * three items, positions 0 and 1 get zero bottom offset and position 2 gets the full margin.
 */
package ru.talvito.boobl.presentation.dialogs

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R

class ThemeItemDecoration(private val resources: Resources): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val verticalSpaceHeightM = resources.getDimension(R.dimen.tinyLargeMargin).toInt()
        val mItemCount = parent.adapter?.itemCount ?: 0
        val mItemPosition = parent.getChildAdapterPosition(view)

        with(outRect) {
            when {
                mItemPosition == 0 -> set(verticalSpaceHeightM, verticalSpaceHeightM, verticalSpaceHeightM, 0)
                mItemPosition == mItemCount - 1 -> set(verticalSpaceHeightM, verticalSpaceHeightM, verticalSpaceHeightM, verticalSpaceHeightM)
                else -> set(verticalSpaceHeightM, verticalSpaceHeightM, verticalSpaceHeightM, 0)
            }
        }

    }
}
