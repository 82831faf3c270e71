/*
 * Wraps the date order layout, whose single TextView is the root, so there are no ids to resolve.
 * bind rejects null and casts the root; inflate reaches bind after an optional manual attach to
 * the parent.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.talvito.boobl.R;

/**
 * Synthetic binding class for ui elements of layout {@code R.layout.rv_date_order}
 */
public final class RvDateOrderBinding implements ViewBinding {

    /**
     * getRoot returns this view, the only one the binding exposes.
     */
    private final @NonNull TextView rootView;

    private RvDateOrderBinding(final @NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public @NonNull TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RvDateOrderBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvDateOrderBinding inflate(final @NonNull LayoutInflater inflater,
            final @Nullable ViewGroup parent, final boolean attachToParent) {
        // Unattached inflate returns the TextView root; attaching with a null parent fails at
        // addView.
        final View root = inflater.inflate(R.layout.rv_date_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvDateOrderBinding bind(final @NonNull View rootView) {
        // Guards against null at runtime, which the @NonNull annotation alone does not do.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class throws ClassCastException.
        return new RvDateOrderBinding((TextView) rootView);
    }
}
