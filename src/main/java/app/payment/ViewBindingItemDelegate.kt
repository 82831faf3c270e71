/*
 * isForViewType tells whether a delegate takes an item; createBinding makes the row through the
 * given inflate function, and bind fills it.
 */
package app.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

typealias CardItemBinding = CardSelectionItemBinding

/** One kind of row of a delegating list: inflates its binding and binds the items it is for. */
abstract class ViewBindingItemDelegate(private val inflater: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding) {
    abstract fun isForViewType(item: Any): Boolean

    abstract fun bind(binding: ViewBinding, item: Any)

    /**
     * Null unless a subclass overrides it.
     */
    open fun getItemId(item: Any): Int? = null

    /**
     * Uses the parent's context and passes false, so attaching the row is left to the caller.
     */
    fun createBinding(parent: ViewGroup): ViewBinding = inflater(LayoutInflater.from(parent.context), parent, false)
}

/** The card list of the payment sheet. */
abstract class CardsAdapter {
    /** Told which card the user chose. */
    fun interface CardPositionListener {
        fun onCardSelected(position: Int)
    }
}
