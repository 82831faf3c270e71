/*
 * Binds the cart promos block layout. bind finds four required children under a LinearLayout root
 * and returns a binding holding them, or throws naming the first id that is absent. Both inflate
 * overloads inflate the layout without attaching it, optionally add it to the parent by hand, and
 * then pass the root to bind.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Synthetic binding class for ui elements of layout {@code R.layout.rv_cart_item_promos}
 */
public final class RvCartItemPromosBinding implements ViewBinding {

    /**
     * Root kept as LinearLayout so getRoot returns it with that type.
     */
    private final @NonNull LinearLayout rootView;

    /**
     * Set only from a non-null lookup in bind; with the constructor private, every instance
     * carries all four children.
     */
    public final @NonNull LinearLayout collapsableContainer;

    public final @NonNull LinearLayout container;

    public final @NonNull TextView switcher;

    public final @NonNull TextView title;

    private RvCartItemPromosBinding(final @NonNull LinearLayout rootView,
            final @NonNull LinearLayout collapsableContainer,
            final @NonNull LinearLayout container, final @NonNull TextView switcher,
            final @NonNull TextView title) {
        this.rootView = rootView;
        this.collapsableContainer = collapsableContainer;
        this.container = container;
        this.switcher = switcher;
        this.title = title;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvCartItemPromosBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvCartItemPromosBinding inflate(final @NonNull LayoutInflater inflater,
            final @Nullable ViewGroup parent, final boolean attachToParent) {
        // The parent only supplies layout parameters here. Attaching is left to the check below,
        // which needs a non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.rv_cart_item_promos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvCartItemPromosBinding bind(final @NonNull View rootView) {
        // Each required child is looked up in turn; the id of the first missing one is reported.
        int id;
        missingId:
        {
            // Lookups run in the order collapsableContainer, container, switcher, title; if
            // container and title are both missing, container is the one reported.
            id = R.id.collapsableContainer;
            LinearLayout collapsableContainer = ViewBindings.findChildViewById(rootView, id);
            if (collapsableContainer == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.switcher;
            TextView switcher = ViewBindings.findChildViewById(rootView, id);
            if (switcher == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a LinearLayout, even after all four
            // children were found.
            return new RvCartItemPromosBinding((LinearLayout) rootView,
                    collapsableContainer,
                    container,
                    switcher,
                    title);
        }
        // id still holds the lookup that failed, and getResourceName reports it as a
        // package:type/entry name for the message.
        final String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
