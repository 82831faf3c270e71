/*
 * Wraps the date-year order layout, a lone TextView root with nothing beneath it to look up. bind
 * only null-checks and casts; both inflate overloads inflate unattached, attach by hand on
 * request, then call bind.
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
 * Synthetic binding class for ui elements of layout {@code R.layout.rv_date_year_order}
 */
public final class RvDateYearOrderBinding implements ViewBinding {

    /**
     * The only view held; getRoot hands it back typed as TextView.
     */
    private final @NonNull TextView rootView;

    private RvDateYearOrderBinding(final @NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public @NonNull TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RvDateYearOrderBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvDateYearOrderBinding inflate(final @NonNull LayoutInflater inflater,
            final @Nullable ViewGroup parent, final boolean attachToParent) {
        // attachToRoot false returns the inflated TextView itself; parent must be non-null if
        // attachToParent is true.
        final View root = inflater.inflate(R.layout.rv_date_year_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvDateYearOrderBinding bind(final @NonNull View rootView) {
        // The annotation does not stop a null at runtime, so this check throws a
        // NullPointerException with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // ClassCastException if the root is not a TextView.
        return new RvDateYearOrderBinding((TextView) rootView);
    }
}
