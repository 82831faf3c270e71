/*
 * Binds the rv_sort layout to typed view references. Both inflate overloads turn the layout into a
 * view tree and pass its root to bind, which finds the chooseIcon and sortText views under that
 * root and keeps them with the root in one immutable object.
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

public final class RvSortBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView chooseIcon;

    @NonNull
    public final TextView sortText;

    private RvSortBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chooseIcon,
            @NonNull TextView sortText) {
        this.rootView = rootView;
        this.chooseIcon = chooseIcon;
        this.sortText = sortText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvSortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached and adds the view by hand, because LayoutInflater returns the parent
        // instead of the new root when it attaches. When attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.rv_sort, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvSortBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the first view not found. For
        // example, it holds R.id.sortText when only sortText is absent.
        missingId: {
            id = R.id.chooseIcon;
            ImageView chooseIcon = ViewBindings.findChildViewById(rootView, id);
            if (chooseIcon == null) {
                break missingId;
            }

            id = R.id.sortText;
            TextView sortText = ViewBindings.findChildViewById(rootView, id);
            if (sortText == null) {
                break missingId;
            }

            return new RvSortBinding((ConstraintLayout) rootView, chooseIcon, sortText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
