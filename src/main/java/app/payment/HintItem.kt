/*
 * Shows closable hints in a RecyclerView that ListAdapter diffs by hint id. It also adds a click
 * listener that drops repeated taps.
 */
package app.payment

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.jvm.internal.Ref

/** A hint shown in the hints list; the user can close it. */
data class HintItem(val id: String, val text: HintText)

/**
 * The binding of one hint row.
 */
typealias HintBinding = SpayRvItemHintHelperBinding

/** A list row bound through its view binding. */
abstract class BaseViewHolder<T>(val itemViewBinding: ViewBinding) : RecyclerView.ViewHolder(itemViewBinding.root) {
    abstract fun bind(item: T)
}

/** Hints are the same when their ids are. */
class HintsItemDiffUtilCallback : DiffUtil.ItemCallback<HintItem>() {
    /**
     * Rows are matched by id, so a hint whose text changes keeps its row and is only bound again.
     */
    override fun areItemsTheSame(oldItem: HintItem, newItem: HintItem) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: HintItem, newItem: HintItem) = oldItem == newItem
}

/** The hints list: binds each hint to its row. */
abstract class BaseHintsAdapter<VH : RecyclerView.ViewHolder>(
    hintsItemDiffUtilCallback: HintsItemDiffUtilCallback,
    hintCloseActionListener: (HintItem) -> Unit,
) : ListAdapter<HintItem, VH>(hintsItemDiffUtilCallback) {
    /**
     * Every holder from onCreateViewHolder must be a BaseViewHolder of HintItem, or this cast
     * throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) = (holder as BaseViewHolder<HintItem>).bind(getItem(position))

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
}

/** What a debounced click is handed to. */
fun interface ClickHandler {
    fun onItemClick(target: View)
}

/** Sets a click listener that drops taps within 400 ms of the last one it took. */
fun View.setOnDebouncedClickListener(onClick: () -> Unit) =
    setOnClickListener(DebouncedClickListener(Ref.LongRef(), { onClick() }, this))
