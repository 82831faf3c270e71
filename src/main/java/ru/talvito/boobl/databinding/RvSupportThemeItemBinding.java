/*
 * Binds the rv_support_theme_item layout to typed references. inflate builds the tree and passes
 * its root to bind, which finds the checkbox ImageView and the theme TextView under it. An
 * instance is created only when both are present; otherwise bind throws a NullPointerException
 * naming the first absent id.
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

public final class RvSupportThemeItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView checkbox;

    @NonNull
    public final TextView theme;

    private RvSupportThemeItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView checkbox, @NonNull TextView theme) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.theme = theme;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvSupportThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvSupportThemeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout root, not parent. Attaching is
        // done by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.rv_support_theme_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvSupportThemeItemBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress. When checkbox is found but theme is not, the break
        // leaves id at R.id.theme and the message names theme.
        missingId: {
            id = R.id.checkbox;
            ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.theme;
            TextView theme = ViewBindings.findChildViewById(rootView, id);
            if (theme == null) {
                break missingId;
            }

            return new RvSupportThemeItemBinding((ConstraintLayout) rootView, checkbox, theme);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
