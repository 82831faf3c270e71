/*
 * Measures the soft keyboard's height with an invisible popup. The popup window is zero pixels
 * wide, full height, transparent and set to adjust-resize, so it shrinks when the keyboard opens.
 * Every global layout pass of its content reports the new height to the listener.
 */
package ru.talvito.boobl.utils

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

class KeyboardHeightProvider(
    context: Context,
    windowManager: WindowManager,
    parentView: View,
    listener: KeyboardHeightListener?
) :
    PopupWindow(context) {


    init {

        val parent = LinearLayout(context).apply {
            this.layoutParams =
                LinearLayout.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
        }

        parent.viewTreeObserver.addOnGlobalLayoutListener {
            val displayMetrics = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }
            val rect = Rect().also { parent.getWindowVisibleDisplayFrame(it) }
            // Example: a 2000px display with a 1100px visible frame and an 80px status bar gives
            // 2000 - 1100 - 80 = 820; any result under 100 is reported as 0 with keyboardOpen
            // false.
            var keyboardHeight = displayMetrics.heightPixels - (rect.bottom - rect.top)
            val statusBarHeight = context.resources
                .getIdentifier("status_bar_height", "dimen", "android")

            if (statusBarHeight > 0) {
                keyboardHeight -= context.resources.getDimensionPixelSize(statusBarHeight)
            }

            if (keyboardHeight < 100) {
                keyboardHeight = 0
            }

            val isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels
            listener?.onKeyboardHeightChanged(keyboardHeight, (keyboardHeight > 0), isLandscape)
        }

        contentView = parent

        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        inputMethodMode = INPUT_METHOD_NEEDED

        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT

        setBackgroundDrawable(ColorDrawable(0))

        // Posted so that the popup is shown only after parentView has been laid out and attached,
        // since showAtLocation needs that view's window token.
        parentView.post { showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0) }
    }

    interface KeyboardHeightListener {
        fun onKeyboardHeightChanged(keyboardHeight: Int, keyboardOpen: Boolean, isLandscape: Boolean)
    }
}
