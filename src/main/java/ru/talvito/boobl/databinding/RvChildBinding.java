/*
 * Wraps the child-entry row layout: a ConstraintLayout root with three text views (childName,
 * dateBirth, degree) and three image views (delete, edit, icon). bind looks up these six ids in
 * declaration order and returns a binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first id not found. Both inflate overloads inflate the layout
 * unattached, add it to the parent only on request, and finish with bind, so callers get the same
 * guarantee either way.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Synthetic binding class for ui elements of layout {@code R.layout.rv_child}
 */
public final class RvChildBinding implements ViewBinding {

    private final @NonNull ConstraintLayout rootView;

    public final @NonNull TextView childName;

    public final @NonNull TextView dateBirth;

    public final @NonNull TextView degree;

    public final @NonNull ImageView delete;

    public final @NonNull ImageView edit;

    public final @NonNull ImageView icon;

    /**
     * Private, so every instance comes from bind with six non-null children; arguments are stored
     * as given.
     */
    private RvChildBinding(final @NonNull ConstraintLayout rootView,
            final @NonNull TextView childName, final @NonNull TextView dateBirth,
            final @NonNull TextView degree, final @NonNull ImageView delete,
            final @NonNull ImageView edit, final @NonNull ImageView icon) {
        this.rootView = rootView;
        this.childName = childName;
        this.dateBirth = dateBirth;
        this.degree = degree;
        this.delete = delete;
        this.edit = edit;
        this.icon = icon;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvChildBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvChildBinding inflate(final @NonNull LayoutInflater inflater,
            final @Nullable ViewGroup parent, final boolean attachToParent) {
        // attachToRoot false keeps the return value as the inflated root; parent is used only for
        // layout parameters.
        final View root = inflater.inflate(R.layout.rv_child, parent, false);
        // Manual attach; passing true with a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvChildBinding bind(final @NonNull View rootView) {
        // Each required child is looked up in turn; the id of the first missing one is reported.
        int id;
        missingId:
        {
            id = R.id.childName;
            TextView childName = ViewBindings.findChildViewById(rootView, id);
            if (childName == null) {
                break missingId;
            }

            id = R.id.dateBirth;
            TextView dateBirth = ViewBindings.findChildViewById(rootView, id);
            if (dateBirth == null) {
                break missingId;
            }

            id = R.id.degree;
            TextView degree = ViewBindings.findChildViewById(rootView, id);
            if (degree == null) {
                break missingId;
            }

            // Example: with childName, dateBirth and degree present but delete missing, id is
            // R.id.delete at the break, and edit and icon are not checked.
            id = R.id.delete;
            ImageView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.edit;
            ImageView edit = ViewBindings.findChildViewById(rootView, id);
            if (edit == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException when bind gets a
            // different view type.
            return new RvChildBinding((ConstraintLayout) rootView, childName, dateBirth, degree, delete, edit, icon);
        }
        // getResourceName maps the failed id to its resource name for the message; it throws
        // Resources.NotFoundException if the id is unknown to these resources.
        final String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
