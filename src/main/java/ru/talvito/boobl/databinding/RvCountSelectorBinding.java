/*
 * Binds a layout whose root is itself a TextView and has no child lookups, so bind only checks for
 * null and casts the root. The inflate overloads inflate that layout, optionally attach it, and
 * return bind's result.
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
 * Synthetic binding class for ui elements of layout {@code R.layout.rv_count_selector}
 */
public final class RvCountSelectorBinding implements ViewBinding {

    private final @NonNull TextView rootView;

    private RvCountSelectorBinding(final @NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public @NonNull TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RvCountSelectorBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvCountSelectorBinding inflate(final @NonNull LayoutInflater inflater,
            final @Nullable ViewGroup parent, final boolean attachToParent) {
        // attachToRoot false makes inflate return the TextView root rather than parent; a true
        // attachToParent with a null parent fails at addView.
        final View root = inflater.inflate(R.layout.rv_count_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvCountSelectorBinding bind(final @NonNull View rootView) {
        // @NonNull is not enforced at runtime, so this explicit check is what turns a null
        // argument into a NullPointerException with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root that is not a TextView throws ClassCastException here.
        return new RvCountSelectorBinding((TextView) rootView);
    }
}
