/*
 * Inflates a button layout with a title and an icon, then scales both to a width and height given
 * at runtime.
 */
package ru.talvito.boobl.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.talvito.boobl.R
import ru.talvito.boobl.utils.setSizeForText

class SberBtnView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    private val title: TextView
    private val icon: ImageView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_sber_sdk_btn, this)
        title = view.findViewById<TextView>(R.id.title)!!
        icon = view.findViewById<ImageView>(R.id.icon)!!
    }

    /**
     * Needs layoutParams to be set already, for example by the parent. The text and the icon scale
     * from the width: a width of 270 gives text size 30 and an icon 90 wide by 135 high.
     */
    fun initialize(width: Int, height: Int) {
        layoutParams.width = width
        layoutParams.height = height
        title.setSizeForText((width / 9).toFloat())
        setIconSize(width / 3, width / 2)
    }

    fun setIconSize(width: Int, height: Int) {
        val margin = resources.getDimension(R.dimen.xtinyExtraMargin).toInt()
        // The icon is pinned to the parent's top, bottom and end and starts after the title, with
        // a small margin on its start side.
        val layoutParams = LayoutParams(width, height).apply {
            this.topToTop = LayoutParams.PARENT_ID
            this.endToEnd = LayoutParams.PARENT_ID
            this.bottomToBottom = LayoutParams.PARENT_ID
            this.startToEnd = R.id.title
            setMargins(margin, 0, 0, 0)
        }
        icon.layoutParams = layoutParams
    }

}
