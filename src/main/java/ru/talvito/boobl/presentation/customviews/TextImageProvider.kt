/*
 * Draws a map cluster icon in code. getImage paints a 40dp circle in the app's orange colour with
 * the given text centred on it in white. getId is built from the text alone, so two providers with
 * the same text report the same id.
 */
package ru.talvito.boobl.presentation.customviews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.yandex.runtime.image.ImageProvider
import ru.talvito.boobl.R
import ru.talvito.boobl.utils.dpToPx

/**
 * The icon of a map cluster: a round badge with the number of places it holds.
 */
class TextImageProvider(private val text: String, private val context: Context) : ImageProvider() {

    override fun getId(): String = "text_$text"

    override fun getImage(): Bitmap {
        val size = dpToPx(40, context)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.orange) }
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.apply {
            color = Color.WHITE
            // The text height is the badge size divided by 2.5, so a 100 px badge gets 40 px text.
            textSize = size / 2.5f
            textAlign = Paint.Align.CENTER
        }
        // drawText places the baseline at y. Ascent is negative, so subtracting half of descent
        // plus ascent moves the glyphs' vertical middle onto the circle's centre.
        canvas.drawText(text, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
        return bitmap
    }
}
