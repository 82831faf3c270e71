/*
 * Binds a layout with a ConstraintLayout root and five required children, exposed as typed final
 * fields: three TextViews, a MaterialCardView and an ImageView. inflate creates the tree and calls
 * bind, which finds each child by id. bind builds the binding only when all five are present and
 * otherwise throws, naming the first one that was not found.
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

public final class LayoutDetailAllBrandProductsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView brand;
    /**
     * Typed as MaterialCardView, so the layout must declare that class or a subclass for this id.
     */
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final ImageView image;
    /**
     * Bound like the other TextViews; nothing in this class sets its text or visibility.
     */
    @NonNull
    public final TextView isNotImage;
    @NonNull
    public final TextView title;

    private LayoutDetailAllBrandProductsBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull TextView brand, @NonNull MaterialCardView cardView,
                                                @NonNull ImageView image, @NonNull TextView isNotImage,
                                                @NonNull TextView title) {
        this.rootView = rootView;
        this.brand = brand;
        this.cardView = cardView;
        this.image = image;
        this.isNotImage = isNotImage;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDetailAllBrandProductsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and with no parent, leaving layout params to whatever container the
        // caller adds the root to.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDetailAllBrandProductsBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent only shapes the root's layout params here; the view is attached by the
        // branch below, and only when attachToParent is true.
        final var root = inflater.inflate(R.layout.layout_detail_all_brand_products, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDetailAllBrandProductsBinding bind(@NonNull View rootView) {
        // id is updated before every lookup, so it names the view that came back null when control
        // falls through to the throw.
        int id;
        // The lookups run as brand, cardView, image, isNotImage, title. If image is missing, brand
        // and cardView are found, id becomes R.id.image, and isNotImage and title are never looked
        // up.
        final var brand = ViewBindings.findChildViewById(rootView, id = R.id.brand);
        if (brand != null) {
            final var cardView = ViewBindings.findChildViewById(rootView, id = R.id.cardView);
            if (cardView != null) {
                final var image = ViewBindings.findChildViewById(rootView, id = R.id.image);
                if (image != null) {
                    final var isNotImage = ViewBindings.findChildViewById(rootView, id = R.id.isNotImage);
                    if (isNotImage != null) {
                        final var title = ViewBindings.findChildViewById(rootView, id = R.id.title);
                        if (title != null) {
                            // The root cast requires a ConstraintLayout; any child of another type
                            // throws ClassCastException at its cast.
                            return new LayoutDetailAllBrandProductsBinding((ConstraintLayout) rootView,
                                    (TextView) brand, (MaterialCardView) cardView, (ImageView) image,
                                    (TextView) isNotImage, (TextView) title);
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null; getResourceName expands the
        // recorded id into a readable name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
