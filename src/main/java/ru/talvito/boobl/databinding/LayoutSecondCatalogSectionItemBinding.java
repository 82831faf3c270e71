/*
 * Gives typed access to the layout_second_catalog_section_item layout: an image, its card
 * container and a title under a ConstraintLayout root. bind resolves the three IDs in order and
 * throws a NullPointerException naming the first one that is missing. Both inflate overloads
 * inflate the layout and then call bind, so instances exist only with all three views present.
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

import com.google.android.material.card.MaterialCardView;

import ru.talvito.boobl.R;

public final class LayoutSecondCatalogSectionItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    /**
     * A Material Components card view; bind fails if the view under this ID is some other class.
     */
    @NonNull
    public final MaterialCardView imageContainer;

    @NonNull
    public final TextView title;

    private LayoutSecondCatalogSectionItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView image, @NonNull MaterialCardView imageContainer,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.image = image;
        this.imageContainer = imageContainer;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSecondCatalogSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout parameters are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSecondCatalogSectionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; passing parent only lets the root's layout
        // parameters match that container.
        View root = inflater.inflate(R.layout.layout_second_catalog_section_item, parent, false);
        // A true flag requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSecondCatalogSectionItemBinding bind(@NonNull View rootView) {
        int id;
        // After a break, id still holds the ID that failed. If both imageContainer and title are
        // missing, the break comes at imageContainer, so only that name appears in the message.
        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.imageContainer;
            MaterialCardView imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast rather than looked up, and any root other than a ConstraintLayout
            // throws ClassCastException.
            return new LayoutSecondCatalogSectionItemBinding((ConstraintLayout) rootView, image,
                    imageContainer, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
