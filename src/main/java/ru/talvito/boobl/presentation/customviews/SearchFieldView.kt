/*
 * Provides a search bar that reports typed text to a listener only after input pauses, with a
 * right icon that switches between voice search and clearing the text. The constructor inflates
 * the layout and attaches the text watcher and the editor action listener. It then applies four
 * styled attributes: editable at index 0, hint text at 1, stroked background at 2 and voice icon
 * visibility at 3. Every text change reschedules a message on a main-looper Handler, and
 * SearchClauseHandler hands the clause to the submit listener once the delay passes. The left icon
 * can be turned into a back button bound to a NavController.
 */
package ru.talvito.boobl.presentation.customviews

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.getStringOrThrow
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import ru.talvito.boobl.R
import ru.talvito.boobl.utils.hideKeyboard
import ru.talvito.boobl.utils.showKeyboard

class SearchFieldView(context: Context, private val attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    private val rightIcon: ImageView
    private val searchClause: EditText
    private val hint: TextView
    private val leftIcon: AppCompatImageView

    companion object {
        /**
         * Quiet period after the last edit before the clause is submitted.
         */
        private const val WAITING_FOR_INPUT_MS = 500L
        private const val MESSAGE_DISPATCH_SEARCH_CLAUSE = 123
        private const val KEY_SEARCH_CLAUSE = "key_search_clause"
    }

    private var onVoiceSearchIconClickListener: (() -> Unit)? = null
    /**
     * Receives the debounced clause, including the empty string after the text is cleared.
     */
    private var onSearchClauseSubmitted: ((String) -> Unit)? = null
    /**
     * Bound to the main looper, so the submit listener runs on the UI thread.
     */
    private var searchClauseHandler = SearchClauseHandler(Looper.getMainLooper())

    init {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_search_field, this)
        rightIcon = findViewById<ImageView>(R.id.rightIcon)!!
        searchClause = findViewById<EditText>(R.id.searchClause)!!
        hint = findViewById<TextView>(R.id.hint)!!
        leftIcon = findViewById<AppCompatImageView>(R.id.leftIcon)!!
        searchClause.setOnEditorActionListener(OnEditorActionListener())
        searchClause.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs for user typing and also for setText calls from setUserInput or the clear
                // icon, so those changes are submitted too.
                onInputChanged(s.toString())
            }
        })
        setupBackground()
        setupEditText()
        setupVoiceSearchIcon()
        setupSearchHint()
    }

    private fun setupBackground() {
        val array = context.theme.obtainStyledAttributes(attributeSet, R.styleable.SearchFieldView, 0, 0)
        val stroke = try {
            array.getBoolean(2, false)
        } catch (ex: Exception) {
            false
        } finally {
            array.recycle()
        }
        if (stroke) {
            setBackgroundResource(R.drawable.bg_view_search_field_stroke)
        } else {
            setBackgroundResource(R.drawable.bg_view_search_field)
        }
    }

    private fun setupEditText() {
        val array = context.theme.obtainStyledAttributes(attributeSet, R.styleable.SearchFieldView, 0, 0)
        // When false or unset, the field shows a static hint TextView instead of the EditText, so
        // it cannot take input.
        val showEditText = try {
            array.getBoolean(0, false)
        } catch (ex: Exception) {
            false
        } finally {
            array.recycle()
        }
        if (showEditText) {
            searchClause.visibility = VISIBLE
            hint.visibility = GONE
        } else {
            searchClause.visibility = GONE
            hint.visibility = VISIBLE

            // icons get no state animation when the field is not editable
            leftIcon.stateListAnimator = null
            rightIcon.stateListAnimator = null
        }
    }

    private fun setupVoiceSearchIcon() {
        val array = context.theme.obtainStyledAttributes(attributeSet, R.styleable.SearchFieldView, 0, 0)
        val showVoiceSearchIcon = try {
            // Defaults to true, so the voice icon is shown unless the attribute turns it off.
            array.getBoolean(3, true)
        } catch (ex: Exception) {
            true
        } finally {
            array.recycle()
        }
        rightIcon.visibility = if (showVoiceSearchIcon.not()) GONE else VISIBLE
    }

    private fun setupSearchHint() {
        val array = context.theme.obtainStyledAttributes(attributeSet, R.styleable.SearchFieldView, 0, 0)
        val searchHint = try {
            // Throws when the hint attribute is not set, and the catch falls back to the
            // searchProduct string; the same text is used by the static hint and by the EditText
            // hint.
            array.getStringOrThrow(1)
        } catch (ex: Exception) {
            array.resources.getString(R.string.searchProduct)
        } finally {
            array.recycle()
        }
        hint.text = searchHint
        searchClause.hint = searchHint
    }

    private fun onInputChanged(clause: String) {
        // Dropping the pending message keeps only the latest clause: typing a, then ab, within 500
        // ms delivers only ab, 500 ms after the second keystroke.
        searchClauseHandler.removeMessages(MESSAGE_DISPATCH_SEARCH_CLAUSE)
        searchClauseHandler.sendMessageDelayed(
            Message().apply {
                what = MESSAGE_DISPATCH_SEARCH_CLAUSE
                data = Bundle().apply {
                    putString(KEY_SEARCH_CLAUSE, clause)
                }
            },
            WAITING_FOR_INPUT_MS
        )
        // The right icon follows the text. Empty text shows the voice icon wired to the voice
        // listener. Non-empty text shows a close icon whose tap clears the text, which in turn
        // runs this method again with an empty clause.
        if (clause.isEmpty()) {
            rightIcon.setImageResource(R.drawable.ic_search_voice)
            rightIcon.setOnClickListener { onVoiceSearchIconClickListener?.invoke() }
        } else {
            rightIcon.setImageResource(R.drawable.ic_close_order_products)
            rightIcon.setOnClickListener { searchClause.setText("") }
        }
    }

    fun showKeyBoard(activity: FragmentActivity) {
        showKeyboard(searchClause, activity)
    }

    fun setUserInput(input: String) {
        searchClause.setText(input)
    }

    fun getUserInput() = searchClause.text.toString()

    fun setOnVoiceSearchIconClicked(listener: (() -> Unit)?) {
        onVoiceSearchIconClickListener = listener
        // Replaces the right icon's click action at once, whatever the current text, until the
        // next text change sets it again.
        rightIcon.setOnClickListener { onVoiceSearchIconClickListener?.invoke() }
    }

    fun setOnSearchClauseSubmittedListener(listener: ((String) -> Unit)?) {
        onSearchClauseSubmitted = listener
    }

    fun enableBackNavigation(navController: NavController) {
        leftIcon.setImageResource(R.drawable.ic_arrow_left)
        leftIcon.setOnClickListener {
            // Tapping the left icon pops the navigation back stack.
            navController.popBackStack()
        }
    }

    private inner class OnEditorActionListener : TextView.OnEditorActionListener {

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // The search action only hides the keyboard; submission still comes from the delayed
            // message. The context must be a FragmentActivity or the cast throws.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(windowToken, context as FragmentActivity)
            }
            // Returning true marks every editor action as handled.
            return true
        }

    }

    private inner class SearchClauseHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // A message without the key yields an empty clause.
                MESSAGE_DISPATCH_SEARCH_CLAUSE ->
                    onSearchClauseSubmitted?.invoke(
                        msg.data.getString(KEY_SEARCH_CLAUSE) ?: ""
                    )
            }
        }

    }

}
