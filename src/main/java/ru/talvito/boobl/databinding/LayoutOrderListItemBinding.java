/*
 * Gives typed access to the views of the layout_order_list_item layout, so callers do not have to
 * look each one up by ID. The constructor is private, so every instance comes from bind, either
 * directly or through one of the two inflate overloads. Before building the object, bind checks
 * that all seven required child IDs resolve. As a result, every public field is non-null once an
 * instance exists. If a lookup fails, bind throws a NullPointerException naming the first ID it
 * could not find.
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
import ru.talvito.boobl.presentation.customviews.PriceTextView;

public final class LayoutOrderListItemBinding implements ViewBinding {
    /**
     * Root of the inflated layout. Its type is fixed by the cast in bind, which throws
     * ClassCastException if the root is any other view class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView code;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView itemCount;

    /**
     * A PriceTextView from the project's custom views. The layout must declare that class under
     * this ID, or the typed assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final PriceTextView price;

    @NonNull
    public final MaterialCardView productImage;

    @NonNull
    public final TextView size;

    @NonNull
    public final TextView titleProduct;

    private LayoutOrderListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView code,
            @NonNull ImageView image, @NonNull TextView itemCount, @NonNull PriceTextView price,
            @NonNull MaterialCardView productImage, @NonNull TextView size,
            @NonNull TextView titleProduct) {
        this.rootView = rootView;
        this.code = code;
        this.image = image;
        this.itemCount = itemCount;
        this.price = price;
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
    public static LayoutOrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout parameters written on the root in XML are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOrderListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and attaching is done by hand below. Passing
        // parent still lets the root's layout parameters be built for that parent's type.
        View root = inflater.inflate(R.layout.layout_order_list_item, parent, false);
        // A true flag needs a non-null parent; with null, addView is called on null and throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutOrderListItemBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this labeled block to the error path. Because id is set
        // before each lookup, it holds the missing ID after a break. For example, if both code and
        // image are absent, the break happens at code, so R.id.code is reported.
        missingId: {
            id = R.id.code;
            // findChildViewById searches only the views below rootView and never matches rootView
            // itself.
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

            id = R.id.price;
            PriceTextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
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

            // Reached only after all seven lookups returned views, so no null is passed to the
            // constructor.
            return new LayoutOrderListItemBinding((ConstraintLayout) rootView, code, image,
                    itemCount, price, productImage, size, titleProduct);
        }
        // getResourceName turns the integer ID into its full package:type/entry name, so the
        // exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
