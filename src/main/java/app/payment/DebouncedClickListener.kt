package app.payment

import android.os.SystemClock
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Ignores any click that comes within 400 ms of the last accepted one, timed with elapsedRealtime.
 * Listeners sharing the same LongRef debounce together. An accepted click passes clickTarget, not
 * the clicked view, to clickHandler.
 */
class DebouncedClickListener(
    private val lastClickTime: Ref.LongRef,
    private val clickHandler: ClickHandler,
    private val clickTarget: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime.element < 400L) {
            return
        }
        lastClickTime.element = SystemClock.elapsedRealtime()
        clickHandler.onItemClick(clickTarget)
    }
}
