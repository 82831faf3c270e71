package ru.talvito.boobl.presentation.fragments.cart.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import ru.talvito.boobl.R

/**
 * Кастомное [HorizontalScrollView] для корзины, которое работает как выдвижной контрол в младшую сторону
 *
 * Определяет в какую сторону завершить прокрутку в зависимости от того насколько оно прокручено,
 * сообщает об этом слушателю, который можно указать через интерфейс
 */
class CartHorizontalScrollView : HorizontalScrollView {

    /**
     * Слушатель, который сообщает что панель была выдвинута достаточно или нет
     */
    private var controlPaneListener: ((Boolean) -> Unit)? = null

    fun setControlPaneListener(listener: (Boolean) -> Unit) {
        controlPaneListener = listener
    }

    /**
     * Открыть полностью
     */
    fun open() {
        fullScroll(View.FOCUS_RIGHT)
    }

    /**
     * Закрыть полностью
     */
    fun close() {
        fullScroll(View.FOCUS_LEFT)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Обрабатывает момент когда пользователь прекращает взаимодействовать с HorizontalScrollView (отпускает кнопку, убирает палец)
     *
     * Подсчитывает прокрученное состояние и открывает или скрывает панель в зависимости от этого
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_UP -> {
                // The pane is looked up on every release, so its current width is used even if the
                // layout changed since the last gesture.
                val controlPaneWidth = findViewById<LinearLayout>(R.id.controlPane)!!.width
                // More than half the pane revealed counts as open: with a 200 px pane, scrollX 101
                // opens and 100 closes.
                val scrollEnough = scrollX > (controlPaneWidth / 2)
                if (scrollEnough) open() else close()
                // The listener gets the same decision that chose open() or close(), so callers can
                // track the pane state.
                controlPaneListener?.invoke(scrollEnough)
                // While the view rests between the two ends, the release is consumed so the base
                // class cannot start its own fling over the full scroll just begun. At either end
                // it behaves as a normal release.
                return if (scrollX == 0 || scrollX == controlPaneWidth) super.onTouchEvent(ev) else true
            }
        }
        return super.onTouchEvent(ev)
    }

}
