/*
 * Binds the city name row, a FrameLayout holding one TextView called name. bind finds that child
 * and wraps it with the root, or throws naming R.id.name when it is absent; the inflate overloads
 * inflate the layout and end in bind.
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
 * Synthetic binding class for ui elements of layout {@code R.layout.rv_city_name}
 */
public final class RvCityNameBinding implements ViewBinding {

    private final @NonNull FrameLayout rootView;

    public final @NonNull TextView name;

    private RvCityNameBinding(final @NonNull FrameLayout rootView, final @NonNull TextView name) {
        this.rootView = rootView;
        this.name = name;
    }

    @Override
    public @NonNull FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvCityNameBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvCityNameBinding inflate(final @NonNull LayoutInflater inflater,
            final @Nullable ViewGroup parent, final boolean attachToParent) {
        // Inflated unattached so the new root is returned; attachToParent true requires a non-null
        // parent.
        final View root = inflater.inflate(R.layout.rv_city_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvCityNameBinding bind(final @NonNull View rootView) {
        int id;
        // With a single lookup, any break means R.id.name was not found.
        missingId: {
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // The root must be a FrameLayout or the cast throws ClassCastException.
            return new RvCityNameBinding((FrameLayout) rootView, name);
        }
        final String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
