/*
 * Binds the cart title row, a FrameLayout root with a line view and a title text. bind checks
 * line, then title, and builds the binding only when both exist; otherwise it throws with the
 * missing id's resource name. Both inflate paths funnel into bind.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Synthetic binding class for ui elements of layout {@code R.layout.rv_cart_item_title}
 */
public final class RvCartItemTitleBinding implements ViewBinding {

    private final @NonNull FrameLayout rootView;

    /**
     * line is typed as plain View, so any view class under R.id.line is accepted.
     */
    public final @NonNull View line;

    public final @NonNull TextView title;

    private RvCartItemTitleBinding(final @NonNull FrameLayout rootView,
            final @NonNull View line, final @NonNull TextView title) {
        this.rootView = rootView;
        this.line = line;
        this.title = title;
    }

    @Override
    public @NonNull FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvCartItemTitleBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvCartItemTitleBinding inflate(final @NonNull LayoutInflater inflater,
            final @Nullable ViewGroup parent, final boolean attachToParent) {
        // Inflated unattached so the return value is the new root; attaching, if asked for,
        // happens by hand and needs a non-null parent.
        final View root = inflater.inflate(R.layout.rv_cart_item_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvCartItemTitleBinding bind(final @NonNull View rootView) {
        // Each required child is looked up in turn; the id of the first missing one is reported.
        int id;
        missingId:
        {
            // If both ids are absent, line is reported because it is checked first.
            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // ClassCastException here if the root is not a FrameLayout.
            return new RvCartItemTitleBinding((FrameLayout) rootView,
                    line,
                    title);
        }
        final String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
