/*
 * Adds vertical spacing around list items. The first item gets normalMargin above it and the last
 * gets normalMargin below it. Each gap between neighbours gets half of smallPlusMargin from each
 * side, so neighbours end up about one smallPlusMargin apart.
 */
package ru.talvito.boobl.presentation.fragments.catalogOld

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.talvito.boobl.R

class FlcListDecorations(private val resources: Resources) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val verticalSpaceHeight =
            resources.getDimension(R.dimen.normalMargin).toInt()
        val middleSpace = resources.getDimension(R.dimen.smallPlusMargin).toInt()

        val adapter = parent.adapter
        val size = adapter?.itemCount ?: 0

        val position = parent.getChildAdapterPosition(view)
        // Branches are checked in order. With a single item, position 0 equals size - 1, so the
        // first-item branch wins and the bottom gets only middleSpace / 2.
        when (position) {
            0 -> { // first item position
                outRect.set(0, verticalSpaceHeight.toInt(), 0, middleSpace / 2)
            }
            size - 1 -> { // last item position
                outRect.set(0, middleSpace / 2, 0, verticalSpaceHeight)
            }
            else -> {
                // Integer halving drops the remainder. A middleSpace of 9 gives 4 on each side, so
                // neighbours are 8 apart.
                outRect.set(0, middleSpace / 2, 0, middleSpace / 2)
            }
        }
    }

}
