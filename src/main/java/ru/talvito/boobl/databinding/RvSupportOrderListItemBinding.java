/*
 * Binds the rv_support_order_list_item layout to typed references. inflate builds the tree and
 * calls bind, which looks up checkbox, code, image, itemCount, productImage, size and titleProduct
 * under the root, in that order. The seven views and the root are stored in final fields. A layout
 * without any of these ids fails with a NullPointerException instead of yielding a partial
 * binding.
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

public final class RvSupportOrderListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bind requires the view with id checkbox to be an ImageView; a view of another class fails
     * with ClassCastException at the assignment.
     */
    @NonNull
    public final ImageView checkbox;

    @NonNull
    public final TextView code;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView itemCount;

    /**
     * A MaterialCardView, looked up by its own id separately from the ImageView held in image.
     */
    @NonNull
    public final MaterialCardView productImage;

    @NonNull
    public final TextView size;

    @NonNull
    public final TextView titleProduct;

    private RvSupportOrderListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView checkbox, @NonNull TextView code, @NonNull ImageView image,
            @NonNull TextView itemCount, @NonNull MaterialCardView productImage,
            @NonNull TextView size, @NonNull TextView titleProduct) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.code = code;
        this.image = image;
        this.itemCount = itemCount;
        this.productImage = productImage;
        this.size = size;
        this.titleProduct = titleProduct;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvSupportOrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching, so the returned root is
        // not in any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvSupportOrderListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and calling addView afterwards keeps root pointing at the inflated layout
        // root. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.rv_support_order_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvSupportOrderListItemBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, so the throw after the block reports the first
        // failure. If image and size were both absent, id would stop at R.id.image and size would
        // never be searched.
        missingId: {
            id = R.id.checkbox;
            ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.code;
            TextView code = ViewBindings.findChildViewById(rootView, id);
            if (code == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.itemCount;
            TextView itemCount = ViewBindings.findChildViewById(rootView, id);
            if (itemCount == null) {
                break missingId;
            }

            id = R.id.productImage;
            MaterialCardView productImage = ViewBindings.findChildViewById(rootView, id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.size;
            TextView size = ViewBindings.findChildViewById(rootView, id);
            if (size == null) {
                break missingId;
            }

            id = R.id.titleProduct;
            TextView titleProduct = ViewBindings.findChildViewById(rootView, id);
            if (titleProduct == null) {
                break missingId;
            }

            // The cast needs the layout root to be a ConstraintLayout; any other class throws
            // ClassCastException.
            return new RvSupportOrderListItemBinding((ConstraintLayout) rootView, checkbox, code,
                    image, itemCount, productImage, size, titleProduct);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
