/*
 * Builds a HelperItemBinding for the helper list item layout. It inflates the layout, optionally
 * adds it to the parent, and then checks that each required child view exists before wrapping
 * them. If any child is missing, it throws a NullPointerException that names that child's
 * resource.
 */
package app.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import spay.sdk.R
import spay.sdk.view.CardLogoCompositeView

internal fun HelperItemBinding.Companion.inflate(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean
) : HelperItemBinding {
    // Inflating with attach set to false and adding the view by hand afterwards keeps the returned
    // view as the item root. Inflating with attach true would return the parent instead.
    val view = inflater.inflate(R.layout.spay_rv_item_helper, parent, false)
    if (attachToParent) {
        // The caller must pass a non-null parent whenever attachToParent is true, or the !!
        // throws.
        parent!!.addView(view)
    }

    // Required children are looked up in turn; the id of the first missing one goes into the exception
    var missingId = R.id.spay_srih_aciv_helper_icon
    val helperIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
    if (helperIcon != null) {
        missingId = R.id.spay_srih_actv_helper_content
        val helperContent = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
        if (helperContent != null) {
            missingId = R.id.spay_srih_actv_helper_header
            val helperHeader = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
            if (helperHeader != null) {
                // The cast assumes the layout's top view is a ConstraintLayout; the same root goes
                // into two constructor parameters.
                val root = view as ConstraintLayout
                missingId = R.id.spay_srih_clcv_helper_icon
                // The CardLogoCompositeView is only checked for presence and is not kept in the
                // binding.
                if (ViewBindings.findChildViewById<CardLogoCompositeView>(view, missingId) != null) {
                    return HelperItemBinding(helperIcon, helperContent, helperHeader, root, root)
                }
            }
        }
    }
    // Reached only when a lookup returned null, so missingId holds that child's id; a missing
    // header, for example, reports the header's resource name.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
}
