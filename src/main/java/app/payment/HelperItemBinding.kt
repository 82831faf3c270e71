/*
 * Binds a helper banner row's views so the row can be filled without looking them up.
 */
package app.payment

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding for a helper banner row: its icon, header and text (inflate is in HelperItemBindingInflater). */
class HelperItemBinding(
    val helperIcon: AppCompatImageView,
    val helperContent: AppCompatTextView,
    val helperHeader: AppCompatTextView,
    val container: ConstraintLayout,
    private val rootView: ConstraintLayout,
) : ViewBinding {
    /**
     * Returns rootView, not container, so the row is inflated and attached through rootView.
     */
    override fun getRoot(): View = rootView

    /**
     * Empty companion, so extension functions such as the inflater can be declared on
     * HelperItemBinding itself.
     */
    companion object
}
