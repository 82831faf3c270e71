/*
 * Binds the rv_top_btn_favorite layout, whose root is a LinearLayout, to its single onTopBtn
 * ImageButton. inflate builds the tree and passes the root to bind. bind returns an instance only
 * if that button is found and otherwise throws a NullPointerException naming the id.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class RvTopBtnFavoriteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton onTopBtn;

    private RvTopBtnFavoriteBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton onTopBtn) {
        this.rootView = rootView;
        this.onTopBtn = onTopBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvTopBtnFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvTopBtnFavoriteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so root is the LinearLayout itself. addView then attaches it
        // when asked and needs a non-null parent.
        View root = inflater.inflate(R.layout.rv_top_btn_favorite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvTopBtnFavoriteBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.onTopBtn;
            ImageButton onTopBtn = ViewBindings.findChildViewById(rootView, id);
            if (onTopBtn == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other class throws
            // ClassCastException.
            return new RvTopBtnFavoriteBinding((LinearLayout) rootView, onTopBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
