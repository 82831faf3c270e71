/*
 * Shows a quantity with minus and plus buttons and reports changes to listeners. Every click first
 * passes viewModelIsReady, which needs setCartViewModel to have been called and blocks input while
 * the cart model reports an update in progress. In normal mode a click keeps currentCount within
 * minCount..maxCount and shows the new value at once. It also restarts a one-second delayed
 * message on a main-thread handler, so a burst of clicks produces one onCountChangeListener call
 * with the final count. When an offer listener is set, clicks go to it instead and skip that
 * delay.
 */
package ru.talvito.boobl.presentation.customviews

import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ru.talvito.boobl.R
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel

class CountSelectorView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * MESSAGE_COUNT_CHANGE tags the delayed message so a later click can remove it.
     * COUNT_CHANGE_DELAY is in milliseconds.
     */
    companion object {
        const val MESSAGE_COUNT_CHANGE = 123
        const val COUNT_CHANGE_DELAY: Long = 1000
    }

    /**
     * The handler runs on the UI thread and reads currentCount when the message is delivered, not
     * when the click happened.
     */
    private val mHandler = MessageHandler(Looper.getMainLooper())
    private lateinit var minus: ImageButton
    private lateinit var plus: ImageButton
    private lateinit var countTV: TextView
    private var onCountChangeListener: ((count: Int) -> Unit)? = null
    private var onOfferCountChangeListener: ((plus:Boolean) -> Unit)? = null
    private var onNumberClickedListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_count_selector, this)
        val margins =  context.resources.getDimension(R.dimen.smallMargin).toInt()
        val smallestMargins =  context.resources.getDimension(R.dimen.tinyMargin).toInt()
        setPadding(margins, smallestMargins, margins, smallestMargins)
        setBackgroundResource(R.drawable.bg_view_count_selector)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        requestLayout()
    }

    var currentCount: Int = 0
    /**
     * Both bounds default to 0. With maxCount at 0, plus never raises the count.
     */
    var maxCount: Int = 0
    var minCount: Int = 0

    /**
     * The child views exist only after inflation, so the lateinit fields are assigned and the
     * listeners attached here. Calling setItemsCount or disable earlier throws for an
     * uninitialized property.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        minus = findViewById<ImageButton>(R.id.minus)!!
        countTV = findViewById<TextView>(R.id.count)!!
        plus = findViewById<ImageButton>(R.id.plus)!!
        setListeners()
    }

    /**
     * Fires no listener, starts no delay and does not clamp to the bounds.
     */
    fun setItemsCount(count: Int) {
        currentCount = count
        countTV.text = count.toString()
    }

    fun setOnCountChangeListener(listener: (count: Int) -> Unit) {
        onCountChangeListener = listener
    }

    fun setOnOfferCountChangeListener(listener: (plus: Boolean) -> Unit) {
        onOfferCountChangeListener = listener
    }

    /**
     * onNumberClickedListener is left in place.
     */
    fun clearListeners() {
        onCountChangeListener = null
        onOfferCountChangeListener = null
    }

    fun setOnNumberClickedListener(listener: () -> Unit) {
        onNumberClickedListener = listener
    }

    private var cartVM: CartViewModel? = null

    fun setCartViewModel(cartVM: CartViewModel) {
        // Only one view model is allowed per view. Passing the same instance again does nothing,
        // while a different instance throws.
        if (this.cartVM == null || this.cartVM === cartVM) {
            this.cartVM = cartVM
        } else throw UnsupportedOperationException("View is already initialized with another CartViewModel.")
    }

    private var offerMode: Boolean = false
    fun setOfferMode() {
        offerMode = true
    }

    private fun setListeners() {

        minus.setOnClickListener {

            if (!viewModelIsReady()) return@setOnClickListener

            // The bound is checked before the offer branch, so at minCount even the offer listener
            // gets no event. Example: with minCount 1 and currentCount 1, the click is ignored.
            if (currentCount > minCount) {
                if (!offerMode) currentCount--
            } else return@setOnClickListener

            // Returning early here means the text is not refreshed and no delayed count message is
            // posted.
            onOfferCountChangeListener?.apply {
                if (offerMode) currentCount--
                invoke(false)
                return@setOnClickListener
            }

            countTV.text = currentCount.toString()
            with(mHandler) {
                removeMessages(MESSAGE_COUNT_CHANGE)
                sendEmptyMessageDelayed(MESSAGE_COUNT_CHANGE, COUNT_CHANGE_DELAY)
            }
        }

        plus.setOnClickListener {

            if (!viewModelIsReady()) return@setOnClickListener

            // Plus hands the click to the offer listener without checking maxCount or changing
            // currentCount.
            onOfferCountChangeListener?.let {
                it.invoke(true)
                return@setOnClickListener
            }

            // Example: with maxCount 3, a count of 2 becomes 3 and the toast shows. At 3 the count
            // stays the same and the toast shows on every click.
            if (currentCount < maxCount) currentCount++
            if (currentCount == maxCount) Toast.makeText(
                context,
                context.getString(R.string.chooseMaxCount),
                Toast.LENGTH_SHORT
            ).show()
            countTV.text = currentCount.toString()
            with(mHandler) {
                removeMessages(MESSAGE_COUNT_CHANGE)
                sendEmptyMessageDelayed(MESSAGE_COUNT_CHANGE, COUNT_CHANGE_DELAY)
            }
        }

        countTV.setOnClickListener {
            onNumberClickedListener?.invoke()
        }
    }

    private inner class MessageHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_COUNT_CHANGE -> onCountChangeListener?.invoke(currentCount)
            }
        }
    }

    /**
     * When no view model is set, this throws instead of returning false.
     */
    private fun viewModelIsReady() = if (cartVM != null) cartVM!!.updateInProgress.not() else throw IllegalStateException(
        "cartVM must be initialized before using widget with setCartViewModel() method."
    )

    /**
     * Only the buttons stop being clickable. The count text keeps its listener.
     */
    fun disable(){
        setBackgroundResource(R.drawable.bg_view_count_selector_disabled)
        val colorStates: ColorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grayLight))
        plus.imageTintList = colorStates
        minus.imageTintList = colorStates
        minus.isClickable = false
        plus.isClickable = false
    }
}
