/*
 * Click listener that drops any click arriving within 400 ms of the last accepted one. It uses
 * elapsedRealtime, so changes to the wall clock do not move the window.
 */
package app.payment

import android.os.SystemClock
import android.view.View
import kotlin.jvm.internal.Ref

internal class DebouncedClickListener2(
    private val lastClickTime: Ref.LongRef,
    private val host: HintViewHolder,
    private val action: HintItem,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime.element < 400) {
            return
        }
        lastClickTime.element = SystemClock.elapsedRealtime()
        host.hintCloseListener(action)
    }
}
