/*
 * Draws a background image cropped to the view's aspect ratio and stretched to fill the view, and
 * paints solid yellow instead if any step of drawing fails. The source is decoded once in the
 * constructor. Each draw crops and scales new bitmaps from it, and onDestroyView recycles all
 * three bitmaps.
 */
package ru.talvito.boobl.presentation.customviews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ru.talvito.boobl.R

class StarsBackgroundView(context: Context, attributeSet: AttributeSet) :
    View(context, attributeSet) {

    private val paint = Paint()
    private val options = BitmapFactory.Options()
    private var bitmap: Bitmap?
    private var bit: Bitmap? = null
    private var topOffset = 0
    private var scaledBitmap: Bitmap? = null

    init {
        bitmap = try {
            if (Build.VERSION.SDK_INT > 24) {
                BitmapFactory.decodeResource(resources, R.drawable.background_main_screen, options)
            } else {
                options.apply {
                    // On API 24 and below, the image is decoded at a quarter of its width and
                    // height.
                    inSampleSize = 4
                }
                BitmapFactory.decodeResource(resources, R.drawable.background_main_screen, options)
            }
        } catch (ex: java.lang.Exception) {
            null
        }
    }

    fun onDestroyView() {
        bitmap?.recycle()
        bit?.recycle()
        scaledBitmap?.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        try {
            // Example: a 1080 by 1920 view has an aspect of 0.5625, so a source 2000 pixels wide
            // yields a 2000 by 3555 crop, and with topOffset 0 the crop starts at the top row. A
            // null source, or a crop taller than the source, throws and falls through to the
            // yellow fill.
            val circleAspect = width.toFloat() / height
            val fitCircleWidth = bitmap?.width ?: 0
            val fitCircleHeight = (fitCircleWidth / circleAspect).toInt()
            val y = topOffset * fitCircleWidth / width
            bit = Bitmap.createBitmap(
                bitmap!!,
                0,
                y,
                fitCircleWidth,
                fitCircleHeight
            )
            scaledBitmap = Bitmap.createScaledBitmap(
                bit!!,
                width,
                height,
                true
            )
            canvas.drawBitmap(scaledBitmap!!, 0f, 0f, paint)
        } catch (ex: Exception) {
            canvas.drawColor(ContextCompat.getColor(context, R.color.yellow))
        }
    }

}
