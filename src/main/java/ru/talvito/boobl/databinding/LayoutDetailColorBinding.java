/*
 * Binds a layout with a LinearLayout root holding a RecyclerView and a TextView. The root is
 * exposed twice: through getRoot and as the public colorBlock field. inflate creates the tree and
 * calls bind. bind reuses the root for colorBlock and looks up only the two children, throwing
 * with the first missing id if either is absent.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class LayoutDetailColorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView; bind assigns it from the root, so it needs no lookup and can
     * never be the missing view.
     */
    @NonNull
    public final LinearLayout colorBlock;
    @NonNull
    public final RecyclerView rvChooseColor;
    @NonNull
    public final TextView titleAccessories;

    private LayoutDetailColorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout colorBlock,
                                     @NonNull RecyclerView rvChooseColor, @NonNull TextView titleAccessories) {
        this.rootView = rootView;
        this.colorBlock = colorBlock;
        this.rvChooseColor = rvChooseColor;
        this.titleAccessories = titleAccessories;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDetailColorBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root has no parent-derived layout params
        // yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDetailColorBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        final var root = inflater.inflate(R.layout.layout_detail_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDetailColorBinding bind(@NonNull View rootView) {
        int id;
        // Casting the root first means a root that is not a LinearLayout fails with
        // ClassCastException before either child is looked up.
        final var colorBlock = (LinearLayout) rootView;
        // If rv_choose_color is missing, id holds it and titleAccessories is never searched for;
        // if it is found, id moves on to titleAccessories.
        final var rvChooseColor = ViewBindings.findChildViewById(rootView, id = R.id.rv_choose_color);
        if (rvChooseColor != null) {
            final var titleAccessories = ViewBindings.findChildViewById(rootView, id = R.id.titleAccessories);
            if (titleAccessories != null) {
                // rootView is cast again to LinearLayout for the root field, so colorBlock and
                // getRoot return the same instance.
                return new LayoutDetailColorBinding((LinearLayout) rootView, colorBlock,
                        (RecyclerView) rvChooseColor, (TextView) titleAccessories);
            }
        }
        // Reached only when one of the two lookups returned null; the message names whichever id
        // was recorded last.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
