/*
 * Binds a layout with a ConstraintLayout root and three children, two TextViews and an ImageView,
 * exposed as typed final fields. inflate builds the view tree and defers to bind. bind looks up
 * each child by id in a fixed order and either returns a complete binding or throws, naming the
 * first child not found.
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

public final class LayoutDeliveryTypeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView description;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;

    private LayoutDeliveryTypeBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull TextView description, @NonNull ImageView image,
                                      @NonNull TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.image = image;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDeliveryTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDeliveryTypeBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; the view is attached by the branch below, which
        // needs a non-null parent when attachToParent is true.
        final var root = inflater.inflate(R.layout.layout_delivery_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDeliveryTypeBinding bind(@NonNull View rootView) {
        // id always holds the id of the most recent lookup, so the exception below names the view
        // that came back null. For example, if image is absent, id is R.id.image and description
        // was already found.
        int id;
        final var description = ViewBindings.findChildViewById(rootView, id = R.id.description);
        if (description != null) {
            final var image = ViewBindings.findChildViewById(rootView, id = R.id.image);
            if (image != null) {
                final var title = ViewBindings.findChildViewById(rootView, id = R.id.title);
                if (title != null) {
                    // The casts assume the layout declares these exact view types; a mismatch
                    // throws ClassCastException rather than the NullPointerException below.
                    return new LayoutDeliveryTypeBinding((ConstraintLayout) rootView,
                            (TextView) description, (ImageView) image, (TextView) title);
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the integer id into
        // its full package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
