/*
 * The counts to offer come only from initialize, so it has to be called before the sheet is shown.
 * The adapter keeps track of which row is checked. onDismiss reads that row back, so the chosen
 * count reaches the callback no matter how the sheet is closed.
 */
package ru.talvito.boobl.presentation.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.models.CountSelectorItem
import ru.talvito.boobl.presentation.adapters.CountSelectorAdapter

/**
 * Bottom sheet listing the counts from 1 to the available quantity. Picking a count closes it;
 * the count checked when it closes goes to the callback, unless the item already had it.
 */
class CountSelectorDialog : BottomSheetDialogFragment() {

    /**
     * Stays at 0 until initialize runs; with 0 the range 1..0 is empty and the sheet lists
     * nothing.
     */
    private var maxCount = 0
    private var currentCount = 0
    private var onCountSelected: ((Int) -> Unit)? = null
    private val adapter = CountSelectorAdapter()

    /**
     * onCreateView reads these values, so this must run before the view is created.
     */
    fun initialize(maxCount: Int, currentCount: Int, onCountSelected: (Int) -> Unit) {
        this.maxCount = maxCount
        this.currentCount = currentCount
        this.onCountSelected = onCountSelected
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.dialog_count_selector, container, false)
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.adapter = adapter
        // A tap re-submits the list with the tapped count checked; the sheet then closes.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = dismiss()
        })
        // Builds one row per count. For example, maxCount 5 and currentCount 3 give five rows with
        // the third checked. The scroll runs only once the list has been applied.
        adapter.submitList((1..maxCount).map { CountSelectorItem(it, it == currentCount) }) {
            // The position is capped at the last index, so a position of 7 with maxCount 5 becomes
            // 4.
            recyclerView.scrollToPosition(adapter.getScrollPosition().coerceAtMost(maxCount - 1))
        }
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val count = adapter.getSelectedItemCount()
        // A count of 0 is treated as no choice. An unchanged count is also skipped, so
        // currentCount 3 with 3 still checked calls nothing.
        if (count != 0 && count != currentCount) onCountSelected?.invoke(count)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }
}
