/*
 * Wraps the layout_status_point layout, whose root is a single TextView with no child views to
 * resolve. bind only rejects a null root and casts it, so getRoot is the one handle to the view.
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

public final class LayoutStatusPointBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private LayoutStatusPointBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStatusPointBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout parameters are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStatusPointBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_status_point, parent, false);
        // A true flag requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStatusPointBinding bind(@NonNull View rootView) {
        // There are no lookups that would fail on a null root, and casting null succeeds in Java,
        // so without this check the binding would silently hold null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not a TextView.
        return new LayoutStatusPointBinding((TextView) rootView);
    }
}
