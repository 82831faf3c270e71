/*
 * Holds a nested open ViewHolder that subclasses extend for each delegate's row view.
 */
package app.payment

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter that hands each view type to an [AdapterDelegate]. */
abstract class DelegateAdapter {
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
