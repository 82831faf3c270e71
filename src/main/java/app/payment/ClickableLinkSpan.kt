package app.payment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import spay.sdk.R

/**
 *
 * @param host - host fragment
 * @param linkPosition - position of clicked span in main text
 * @param linkKey - actual string value of link
 *
 */
internal class ClickableLinkSpan(
    private val host: LinkFragment,
    private val linkPosition: Int,
    private val linkKey: String
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // The presenter receives both the span position and the link key, so equal keys at
        // different positions stay distinguishable.
        host.presenter().handleEvent(LinkClickEvent(linkPosition, linkKey))
    }

    override fun updateDrawState(ds: TextPaint) {
        // Overrides the default link colour, and the next line removes the default underline.
        ds.color = ResourcesCompat.getColor(host.resources, R.color.spay_main_bank_green_color, null)
        ds.isUnderlineText = false
    }
}
