/*
 * Draws a pill-shaped page indicator that shows at most five dots and, for longer lists, slides a
 * strip of dots past a fixed window as the page position changes. initialize sizes the view and
 * builds one Indicator per page in unshifted coordinates. setPosition then accumulates a
 * fractional page position and a pixel offset. onDraw shifts the strip by that offset, keeps the
 * dots that land inside the canvas, and recomputes each dot's radius and color before drawing it.
 * Dots near the window center are full size and shrink with distance, and the selected color is
 * blended between the two pages the position lies between.
 */
package ru.talvito.boobl.presentation.customviews

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import ru.talvito.boobl.R

class PagesIndicatorView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val res = context.resources
    private val indicatorSizeFull = res.getDimension(R.dimen.pagesIndicatorSizeFull).toInt()
    private val indicatorSizeSmall = res.getDimension(R.dimen.pagesIndicatorSizeSmall).toInt()
    private val indicatorMargins = res.getDimension(R.dimen.smallestMargin).toInt()

    private val selectedColor = ContextCompat.getColor(context, R.color.pageIndicatorSelected)
    private val commonColor = ContextCompat.getColor(context, R.color.pageIndicatorCommon)

    private val background = Path()
    private val backgroundRect = RectF()

    private val model = mutableListOf<Indicator>()

    /**
     * Page position accumulated by setPosition, in pages; its fractional part is how far the
     * scroll has moved toward the next page.
     */
    private var currentPosition = 0f
    /**
     * Value of currentPosition before the latest setPosition call, used for the offset delta and
     * the scroll direction.
     */
    private var previousPosition = 0f
    /**
     * Raw argument of the previous setPosition call; currentPosition advances by the difference
     * from it.
     */
    private var lastPosition = 0f

    /**
     * Horizontal shift in pixels of the whole strip; dot x values are stored unshifted and the
     * offset is subtracted at draw time.
     */
    private var offset = 0f

    private var totalItemsCount = 0

    private val bgPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.grayLight)
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    init {
        setWillNotDraw(false)
    }

    fun initialize(totalItemsCount: Int) {
        // With one page or none the model stays empty, so onDraw paints only transparent.
        if (totalItemsCount <= 1) {
            return
        } else {
            this.totalItemsCount = totalItemsCount
            val currentIndicatorsCount = min(MAX_INDICATORS, totalItemsCount)
            // Width fits at most MAX_INDICATORS dots with a margin before, between and after them;
            // e.g. 8 pages gives 5 dot sizes plus 6 margins. It writes into the existing
            // layoutParams, so the view must already have them.
            layoutParams.width =
                currentIndicatorsCount * indicatorSizeFull + (currentIndicatorsCount + 1) * indicatorMargins
            layoutParams.height = indicatorSizeFull + indicatorMargins * 2

            initializeModel(totalItemsCount)

            requestLayout()
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        backgroundRect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        // A corner radius of half the height turns the background into a pill with round ends.
        val corner = measuredHeight / 2f
        background.reset()
        background.addRoundRect(backgroundRect, corner, corner, Path.Direction.CCW)
    }

    private fun initializeModel(totalItemsCount: Int) {
        model.clear()
        for (i in 0 until totalItemsCount) {
            // Dot i sits one pitch (margin plus full size) further right than dot i-1, so dot 0 is
            // centered at margin + size/2. All dots share the vertical center and start at full
            // size, with page 0 selected.
            val indicator = Indicator(
                ((indicatorMargins + indicatorSizeFull) * i + indicatorMargins + indicatorSizeFull / 2).toFloat(),
                (indicatorMargins * 2 + indicatorSizeFull) / 2f,
                indicatorSizeFull / 2f,
                if (i == 0) {
                    selectedColor
                } else {
                    commonColor
                },
                i
            )
            model.add(indicator)
        }
    }

    fun setPosition(position: Float) {
        previousPosition = currentPosition
        currentPosition += position - lastPosition
        // The strip only scrolls while the current page is away from both ends
        val scrollEnd = max(2f, totalItemsCount - 3f)
        // Only the part of the move inside [2, scrollEnd] shifts the strip, at one pitch per page.
        // E.g. with 10 pages scrollEnd is 7, so going from 4 to 5 adds one pitch while going from
        // 0 to 1 adds nothing. With fewer than 6 pages scrollEnd is 2 and the strip never moves.
        offset += (currentPosition.coerceIn(2f, scrollEnd) - previousPosition.coerceIn(2f, scrollEnd)) *
            (indicatorMargins + indicatorSizeFull)
        lastPosition = position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (model.isEmpty()) {
            canvas.drawColor(
                ContextCompat.getColor(context, android.R.color.transparent)
            )
        } else {
            canvas.drawPath(background, bgPaint)

            // Window center expressed in unshifted dot coordinates, so calculateRadius can compare
            // it directly with indicator.x.
            val centerX = canvas.width / 2f + offset

            // Keeps only the dots whose shifted center falls within the canvas; the rest are
            // neither updated nor drawn.
            val currentIndicators = model
                .filter { (it.x - offset).toInt() in 0..canvas.width }

            for (indicator in currentIndicators) {
                indicator.radius = calculateRadius(indicator, centerX)
                indicator.color = calculateColor(indicator)
                indicator.draw(canvas, offset)
            }
        }
    }

    private fun calculateColor(indicator: Indicator): Int {
        val scrollVector = (currentPosition > previousPosition)
        // The position lies between its ceiling and its truncated value; at an exact integer both
        // name the same page.
        val currentActiveIndicatorPosition = ceil(currentPosition).toInt()
        val prevActiveIndicatorPosition = currentPosition.toInt()

        val km = ArgbEvaluator()
        // Fraction of the way to the next page. A zero is turned into 1, so at an exact page the
        // single matching dot evaluates fully to selectedColor.
        val distance = abs(currentPosition - prevActiveIndicatorPosition).let {
            if (it == 0f) 1f else it
        }
        // E.g. at 2.3, dot 3 is 30% of the way from common to selected and dot 2 is 30% of the way
        // from selected to common; every other dot gets commonColor.
        return when (indicator.position) {
            currentActiveIndicatorPosition -> {
                if (scrollVector) {
                    km.evaluate(distance, commonColor, selectedColor) as Int
                } else {
                    km.evaluate(distance, commonColor, selectedColor) as Int
                }
            }
            prevActiveIndicatorPosition -> {
                if (scrollVector) {
                    km.evaluate(distance, selectedColor, commonColor) as Int
                } else {
                    km.evaluate(distance, selectedColor, commonColor) as Int
                }
            }
            else -> commonColor
        }
    }

    private fun calculateRadius(indicator: Indicator, centerX: Float): Float {
        val minRadius = indicatorSizeSmall / 2f
        val maxRadius = indicatorSizeFull / 2f
        // The first and last dots stay full size while the position is within two pages of that
        // end, which is also where the strip has not scrolled.
        if (currentPosition <= 2 && indicator.position == 0) {
            return maxRadius
        }
        if (currentPosition >= totalItemsCount - 3 && indicator.position == totalItemsCount - 1) {
            return maxRadius
        }
        val maxDistance = indicatorMargins + indicatorSizeFull
        val distance = abs(indicator.x - centerX)
        val radiusDiff = maxRadius - minRadius

        // Inner dots are full size within one pitch of the center and shrink linearly to the small
        // size at two pitches; e.g. at 1.5 pitches the radius is halfway. The end dots get one
        // extra pitch before they start shrinking.
        return when (indicator.position) {
            0 -> {
                minRadius + radiusDiff * (1f - max(0f, (distance - maxDistance * 2) / maxDistance))
            }
            totalItemsCount - 1 -> {
                minRadius + radiusDiff * (1f - max(0f, (distance - maxDistance * 2) / maxDistance))
            }
            else ->
                minRadius + radiusDiff * (1f - max(0f, (distance - maxDistance) / maxDistance))
        }
    }

    /**
     * One dot per page; x is in unshifted strip coordinates, and radius and color are overwritten
     * on every draw.
     */
    private data class Indicator(
        val x: Float,
        val y: Float,
        var radius: Float,
        var color: Int,
        val position: Int
    ) {
        private val paint = Paint().apply {
            style = Paint.Style.FILL
        }

        fun draw(canvas: Canvas, offset: Float) {
            paint.color = color
            canvas.drawCircle(x - offset, y, radius, paint)
        }
    }

    companion object {
        /**
         * Upper bound on the number of dots the view is sized to show.
         */
        private const val MAX_INDICATORS = 5
    }
}
