/*
 * Binds the delivery company row: a ConstraintLayout root with a MaterialCheckBox and a
 * MaterialButton. bind looks up checkbox, then company, and returns a binding only when both
 * exist; otherwise it throws with the first missing id's resource name. Both inflate overloads
 * inflate the layout unattached, add it to the parent on request, and then call bind.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import ru.talvito.boobl.R;

/**
 * Synthetic binding class for ui elements of layout {@code R.layout.rv_delivery_company_item}
 */
public final class RvDeliveryCompanyItemBinding implements ViewBinding {

    private final @NonNull ConstraintLayout rootView;

    public final @NonNull MaterialCheckBox checkbox;

    /**
     * company is a MaterialButton; another class under R.id.company makes bind throw
     * ClassCastException at the assignment.
     */
    public final @NonNull MaterialButton company;

    private RvDeliveryCompanyItemBinding(final @NonNull ConstraintLayout rootView,
            final @NonNull MaterialCheckBox checkbox, final @NonNull MaterialButton company) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.company = company;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvDeliveryCompanyItemBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvDeliveryCompanyItemBinding inflate(final @NonNull LayoutInflater inflater,
            final @Nullable ViewGroup parent, final boolean attachToParent) {
        // attachToRoot false so the inflated root is returned; parent only supplies layout
        // parameters.
        final View root = inflater.inflate(R.layout.rv_delivery_company_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvDeliveryCompanyItemBinding bind(final @NonNull View rootView) {
        // Each required child is looked up in turn; the id of the first missing one is reported.
        int id;
        missingId:
        {
            // If both ids are missing, checkbox is reported because it is looked up first.
            id = R.id.checkbox;
            MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.company;
            MaterialButton company = ViewBindings.findChildViewById(rootView, id);
            if (company == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new RvDeliveryCompanyItemBinding((ConstraintLayout) rootView,
                    checkbox,
                    company);
        }
        // Built from the id left by the failed lookup; getResourceName throws
        // Resources.NotFoundException if that id cannot be resolved.
        final String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
