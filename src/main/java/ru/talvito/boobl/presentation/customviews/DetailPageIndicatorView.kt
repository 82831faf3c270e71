/*
 * Draws a row of page dots, at most five wide, and slides the row sideways as the page position
 * changes. initialize sizes the view and builds one Indicator per item at a fixed x. setPosition
 * then turns each fractional position into a horizontal offset, and onDraw paints only the dots
 * whose shifted centre falls inside the canvas. Colours are recomputed on every draw, blending the
 * two dots around the current position between the common and selected colours.
 */
package ru.talvito.boobl.presentation.customviews

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ru.talvito.boobl.R
import kotlin.math.abs
import kotlin.math.ceil

class DetailPageIndicatorView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    companion object {
        private const val MAX_INDICATORS = 5
    }

    private val res = context.resources
    private val indicatorSize = res.getDimension(R.dimen.pagesIndicatorSizeFull).toInt()
    private val indicatorMargins = res.getDimension(R.dimen.smallestExtraMargin).toInt()
    private val selectedColor = ContextCompat.getColor(context, R.color.textColor)
    private val commonColor = ContextCompat.getColor(context, R.color.dPageIndicatorCommon)
    private val otherColor = ContextCompat.getColor(context, R.color.dPageIndicatorCommonLast)
    private val model = mutableListOf<Indicator>()

    private var lastPosition = 0f
    private var currentPosition = 0f
    private var previousPosition = 0f
    private var totalItemsCount = 0
    private var offset = 0f
    private var isNew = true

    init {
        setWillNotDraw(false)
    }

    fun initialize(count: Int, position: Int) {
        // When the start position is past the third dot, the first setPosition call computes an
        // absolute offset instead of an incremental one.
        isNew = (position > 2)
        totalItemsCount = count
        val indicatorsCount = if (count > MAX_INDICATORS) MAX_INDICATORS else count
        // Example: indicatorSize 10, margin 2 and 5 dots give a width of 5*10 + 2*6 = 62 and a
        // height of 14. This writes into the existing layoutParams, so they must already be set.
        layoutParams.width = indicatorsCount * indicatorSize + indicatorMargins * (indicatorsCount + 1)
        layoutParams.height = indicatorSize + indicatorMargins * 2
        initializeModel(count, position)
        requestLayout()
        invalidate()
    }

    private fun initializeModel(count: Int, position: Int) {
        model.clear()
        for (i in 0 until count) {
            model.add(
                    Indicator(
                            (indicatorSize * i + indicatorMargins * (i + 1) + indicatorSize / 2).toFloat(),
                            (indicatorSize + indicatorMargins * 2) / 2f,
                            indicatorSize / 2f,
                            if (i == position) selectedColor else commonColor,
                            i
                    )
            )
        }
    }

    fun setPosition(position: Float) {
        previousPosition = currentPosition
        // Accumulates the change since the last call. Starting from zero, this equals the position
        // passed in.
        currentPosition += position - lastPosition

        if (isNew) {
            // The absolute offset puts the selected dot in the third slot, or shows the last five
            // dots near the end. Example: with 10 items, position 4 gives an offset of 2 pitches
            // and position 8 gives 5 pitches.
            offset = if (position < totalItemsCount - 3) {
                indicatorSize * (position - 2) + indicatorMargins * (position - 2)
            } else {
                indicatorSize * (totalItemsCount - 5f).coerceAtLeast(0f) + indicatorMargins * (totalItemsCount - 5f).coerceAtLeast(0f)
            }
            isNew = false
        } else {
            // The offset moves only by the change in clamped scroll position, so the row stays
            // still while the selection is among the first or last three dots.
            offset += (scrollPosition(currentPosition) - scrollPosition(previousPosition)) * (indicatorSize + indicatorMargins)
        }

        lastPosition = position
        invalidate()
    }

    /**
     * A constant 2 below five items gives zero scroll. It also keeps coerceIn from getting a range
     * whose minimum exceeds its maximum, which would throw.
     */
    private fun scrollPosition(p: Float): Float =
            if (totalItemsCount < MAX_INDICATORS) 2f else p.coerceIn(2f, totalItemsCount - 3f)

    override fun onDraw(canvas: Canvas) {
        if (model.isEmpty()) {
            canvas.drawColor(ContextCompat.getColor(context, android.R.color.transparent))
        } else {
            val visible = mutableListOf<Indicator>()
            for (i in model) {
                val x = i.x - offset
                // Culling uses the shifted centre, so a dot whose centre lies just outside the
                // canvas is skipped even if its edge would show.
                if (x.toInt() in 0..canvas.width) {
                    visible.add(i)
                }
            }
            visible.forEach {
                it.color = calculateColor(it)
                it.draw(canvas, offset)
            }
        }
    }

    private fun calculateColor(indicator: Indicator): Int {
        val toRight = currentPosition > previousPosition
        val shouldActivate = abs(indicator.position - currentPosition) > 3

        // Uses the ceiling and the truncated position; the local previousPosition shadows the
        // field. Example: at 2.25 the dots are 3 and 2 with fraction 0.25, so dot 3 moves 25%
        // toward the selected colour and dot 2 keeps 75% of it.
        val nextPosition = ceil(abs(currentPosition)).toInt()
        val previousPosition = currentPosition.toInt()

        var fraction = abs(currentPosition - (previousPosition))
        // At a whole position both indices are equal, and the first branch wins with fraction 1,
        // giving the full selected colour.
        if (fraction == 0f) fraction = 1f

        return when (indicator.position) {
            nextPosition -> {
                if (toRight)
                    ArgbEvaluator().evaluate(fraction, commonColor, selectedColor) as Int
                else ArgbEvaluator().evaluate(fraction, commonColor, selectedColor) as Int
            }
            previousPosition -> {
                if (toRight)
                    ArgbEvaluator().evaluate(fraction, selectedColor, commonColor) as Int
                else ArgbEvaluator().evaluate(fraction, selectedColor, commonColor) as Int
            }
            else -> {
                // Dots more than three positions from the current one get otherColor.
                if (shouldActivate) otherColor else commonColor
            }
        }
    }

    /**
     * radius is half of indicatorSize and y is the vertical centre. Each dot has its own paint,
     * recoloured on each draw.
     */
    private inner class Indicator(val x: Float, val y: Float, var radius: Float, var color: Int, val position: Int) {
        private val paint = Paint().apply {
            style = Paint.Style.FILL
        }

        fun draw(canvas: Canvas, offset: Float) {
            paint.color = color
            canvas.drawCircle(x - offset, y, radius, paint)
        }
    }
}
