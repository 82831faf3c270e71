/*
 * Shows a price with three TextViews inflated from view_price: the whole part, the fractional part
 * and a third label that is shown or hidden together with a parsed price. XML attributes read at
 * construction select an old-price look (struck through, gray, fraction hidden) and a base text
 * size, from which the fractional part gets a smaller size. setPrice splits the formatted price
 * into its two parts and falls back to the raw string when that fails. The remaining methods
 * restyle all three labels at once.
 */
package ru.talvito.boobl.presentation.customviews

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import ru.talvito.boobl.R
import ru.talvito.boobl.utils.addZero
import ru.talvito.boobl.utils.convertPixelsToDp
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.reformatMoney
import ru.talvito.boobl.utils.setSizeForText
import ru.talvito.boobl.utils.visible

class PriceTextView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val rubles: TextView
    private val penny: TextView
    private val current: TextView

    private var textSize = .0f

    private var isOldPrice = false

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_price, this)
        // Each child id must exist in view_price, because !! throws during construction otherwise.
        rubles = rootView.findViewById<TextView>(R.id.ruble)!!
        penny = rootView.findViewById<TextView>(R.id.penny)!!
        current = rootView.findViewById<TextView>(R.id.current)!!
        // The type is read before the size; both read the PriceTextView styleable and each
        // recycles its own TypedArray.
        initializeType(attrs)
        initializeTextSize(attrs)
    }

    private fun initializeType(attrs: AttributeSet) {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.PriceTextView, 0, 0)
        try {
            // Index 0 of the PriceTextView styleable; a failed read leaves the regular price look.
            isOldPrice = ta.getBoolean(0, false)
        } catch (ex: Exception) {

        } finally {
            ta.recycle()
        }
        setupType()
    }

    private fun initializeTextSize(attrs: AttributeSet) {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.PriceTextView, 0, 0)
        // Default size used when index 1 is absent or unreadable.
        val smallTextSize = ta.resources.getDimension(R.dimen.textSizeNormal)
        textSize = smallTextSize
        try {
            textSize = ta.getDimension(1, smallTextSize)
        } catch (ex: Exception) {

        } finally {
            ta.recycle()
        }
        setupTextSize(context)
    }

    fun setPrice(price: String) {
        try {
            // reformatMoney output is split on '.' or ','; a string without a separator makes
            // prices[1] throw, which lands in the catch below.
            val prices = reformatMoney(price).split('.', ',')
            rubles.text = prices[0]
            current.visible()
            // A zero fraction hides the fractional label; otherwise the fraction goes through
            // addZero before display.
            if (prices[1] == "0" || prices[1] == "00")
                penny.gone()
            else {
                penny.text = prices[1].addZero()
                penny.visible()
            }
        } catch (ex: Exception) {
            // Fallback: the unparsed string is shown as is in the whole-part label, and the other
            // two labels are hidden.
            rubles.text = price
            penny.gone()
            current.gone()
        }
    }

    private fun setupTextSize(context: Context) {
        val textSizeDp = convertPixelsToDp(textSize.toInt(), context)

        // The fractional part scales by the base size in dp: e.g. 14 dp gives 0.75, 20 dp gives
        // 0.63 and 30 dp gives 0.53 of the base size.
        val subtraction = when (textSizeDp) {
            in 0 until 17 -> 0.75f
            in 17 until 25 -> 0.63f
            else -> 0.53f
        }

        rubles.setSizeForText(textSize)
        current.setSizeForText(textSize)
        penny.setSizeForText(textSize * subtraction)
    }

    private fun setupType() {
        // Only switches the old-price look on; with isOldPrice false nothing changes.
        if (isOldPrice) {
            penny.gone()
            rubles.paintFlags = rubles.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            val color = ContextCompat.getColor(context, R.color.grayMiddle)
            rubles.setTextColor(color)
            current.setTextColor(color)
            penny.setTextColor(color)
        }
    }

    fun setTextColor(colorType: PriceColor) {
        val color = when (colorType) {
            PriceColor.BLACK -> ContextCompat.getColor(context, R.color.textColor)
            PriceColor.GRAY -> ContextCompat.getColor(context, R.color.grayMiddle)
            PriceColor.RED -> ContextCompat.getColor(context, R.color.text_red)
        }
        penny.setTextColor(color)
        rubles.setTextColor(color)
        current.setTextColor(color)
    }

    fun setNormalStyle() {
        // A null typeface with NORMAL resets each label to the default typeface, so this also
        // drops a font set by setFontFamily.
        rubles.setTypeface(null, Typeface.NORMAL)
        penny.setTypeface(null, Typeface.NORMAL)
        current.setTypeface(null, Typeface.NORMAL)
    }

    fun setFontFamily(fontId: Int) {
        // Resolves the font resource and replaces the typeface on all three labels.
        val tf = ResourcesCompat.getFont(context, fontId)
        rubles.setTypeface(tf)
        penny.setTypeface(tf)
        current.setTypeface(tf)
    }

    enum class PriceColor {
        BLACK,
        RED,
        GRAY
    }
}
