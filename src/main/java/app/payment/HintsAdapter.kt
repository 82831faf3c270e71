/*
 * A RecyclerView adapter for hint items. The base class takes the diff callback and the close
 * listener. This class only inflates each row's binding without attaching it to the parent, and
 * wraps it in a HintViewHolder that gets the same close listener.
 */
package app.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class HintsAdapter(
    hintsItemDiffUtilCallback: HintsItemDiffUtilCallback,
    private val hintCloseActionListener: (hintItem: HintItem) -> Unit
) : BaseHintsAdapter<RecyclerView.ViewHolder>(
    hintsItemDiffUtilCallback = hintsItemDiffUtilCallback,
    hintCloseActionListener = hintCloseActionListener
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        HintViewHolder(
            SpayRvItemHintHelperBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            hintCloseActionListener
        )
}
