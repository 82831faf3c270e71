/*
 * Gives adapter code direct references to every child view of the cart product row layout, so it
 * does not need repeated id lookups. Instances come only from bind, and both inflate overloads end
 * there. bind resolves twenty-two required children under the given root in a fixed order. It then
 * either builds the binding with all of them or throws, naming the first id that was not found.
 * The root itself is cast to CartHorizontalScrollView, so the layout's top element must be that
 * type, and final fields keep a binding tied to the views it was built from.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.joooonho.SelectableRoundedImageView;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.CountSelectorView;
import ru.talvito.boobl.presentation.customviews.PriceTextView;
import ru.talvito.boobl.presentation.fragments.cart.customviews.CartHorizontalScrollView;

/**
 * Synthetic binding class for ui elements of layout {@code R.layout.rv_cart_item_product}
 */
public final class RvCartItemProductBinding implements ViewBinding {

    /**
     * Root of the inflated row, kept with its concrete type so getRoot can hand back a
     * CartHorizontalScrollView without a cast by the caller.
     */
    private final @NonNull
    CartHorizontalScrollView rootView;

    /**
     * Each child field below is set once in the constructor from a lookup in bind that has already
     * rejected null, so code may use these fields without null checks.
     */
    public final @NonNull Button addToWishList;

    public final @NonNull MaterialCheckBox checkbox;

    public final @NonNull TextView code;

    public final @NonNull LinearLayout container;

    public final @NonNull LinearLayout controlPane;

    public final @NonNull CountSelectorView countSelector;

    /**
     * discount, oldPrice and price use PriceTextView; bind assigns the lookup result to that type,
     * so a different view class under one of these ids fails with ClassCastException at that
     * assignment.
     */
    public final @NonNull PriceTextView discount;

    public final @NonNull TextView discountText;

    public final @NonNull LinearLayout extrasContainer;

    public final @NonNull ImageView favourite;

    public final @NonNull View grayBackgroundView;

    public final @NonNull TextView hint;

    public final @NonNull SelectableRoundedImageView image;

    public final @NonNull PriceTextView oldPrice;

    public final @NonNull ImageButton options;

    public final @NonNull PriceTextView price;

    public final @NonNull ConstraintLayout productPane;

    public final @NonNull ImageView remove;

    public final @NonNull TextView size;

    public final @NonNull TextView title;

    public final @NonNull TextView waitingListText;

    public final @NonNull TextView wishListHint;

    /**
     * Private, so the only way to get an instance is bind, which has already ensured every
     * argument is non-null; arguments follow the field order and are stored as given.
     */
    private RvCartItemProductBinding(final @NonNull CartHorizontalScrollView rootView,
            final @NonNull Button addToWishList, final @NonNull MaterialCheckBox checkbox,
            final @NonNull TextView code, final @NonNull LinearLayout container,
            final @NonNull LinearLayout controlPane, final @NonNull CountSelectorView countSelector,
            final @NonNull PriceTextView discount, final @NonNull TextView discountText,
            final @NonNull LinearLayout extrasContainer, final @NonNull ImageView favourite,
            final @NonNull View grayBackgroundView, final @NonNull TextView hint,
            final @NonNull SelectableRoundedImageView image, final @NonNull PriceTextView oldPrice,
            final @NonNull ImageButton options, final @NonNull PriceTextView price,
            final @NonNull ConstraintLayout productPane, final @NonNull ImageView remove,
            final @NonNull TextView size, final @NonNull TextView title,
            final @NonNull TextView waitingListText, final @NonNull TextView wishListHint) {
        this.rootView = rootView;
        this.addToWishList = addToWishList;
        this.checkbox = checkbox;
        this.code = code;
        this.container = container;
        this.controlPane = controlPane;
        this.countSelector = countSelector;
        this.discount = discount;
        this.discountText = discountText;
        this.extrasContainer = extrasContainer;
        this.favourite = favourite;
        this.grayBackgroundView = grayBackgroundView;
        this.hint = hint;
        this.image = image;
        this.oldPrice = oldPrice;
        this.options = options;
        this.price = price;
        this.productPane = productPane;
        this.remove = remove;
        this.size = size;
        this.title = title;
        this.waitingListText = waitingListText;
        this.wishListHint = wishListHint;
    }

    /**
     * Satisfies ViewBinding with a covariant return type, so callers can use the scroll view's own
     * methods on the root directly.
     */
    @Override
    public @NonNull CartHorizontalScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static RvCartItemProductBinding inflate(final @NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to resolve the root's layout_* attributes
        // against, and the row is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvCartItemProductBinding inflate(final @NonNull LayoutInflater inflater,
            final @Nullable ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the inflated root rather than
        // parent; parent is passed only so layout parameters are generated for it.
        final View root = inflater.inflate(R.layout.rv_cart_item_product, parent, false);
        // Attaching is done by hand after inflation; with attachToParent true the parent must be
        // non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so a layout missing a required id fails at inflation time
        // rather than on first use of a field.
        return bind(root);
    }

    @NonNull
    public static RvCartItemProductBinding bind(final @NonNull View rootView) {
        // Each required child is looked up in turn; the id of the first missing one is reported.
        int id;
        // break missingId leaves this block with id still holding the failed lookup; only the
        // return inside the block avoids the throw below.
        missingId:
        {
            // The lookup order decides which id is reported: if both checkbox and title are
            // absent, the break happens at checkbox and title is never examined.
            id = R.id.addToWishList;
            Button addToWishList = ViewBindings.findChildViewById(rootView, id);
            if (addToWishList == null) {
                break missingId;
            }

            id = R.id.checkbox;
            MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.code;
            TextView code = ViewBindings.findChildViewById(rootView, id);
            if (code == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.controlPane;
            LinearLayout controlPane = ViewBindings.findChildViewById(rootView, id);
            if (controlPane == null) {
                break missingId;
            }

            id = R.id.countSelector;
            CountSelectorView countSelector = ViewBindings.findChildViewById(rootView, id);
            if (countSelector == null) {
                break missingId;
            }

            id = R.id.discount;
            PriceTextView discount = ViewBindings.findChildViewById(rootView, id);
            if (discount == null) {
                break missingId;
            }

            id = R.id.discountText;
            TextView discountText = ViewBindings.findChildViewById(rootView, id);
            if (discountText == null) {
                break missingId;
            }

            id = R.id.extrasContainer;
            LinearLayout extrasContainer = ViewBindings.findChildViewById(rootView, id);
            if (extrasContainer == null) {
                break missingId;
            }

            id = R.id.favourite;
            ImageView favourite = ViewBindings.findChildViewById(rootView, id);
            if (favourite == null) {
                break missingId;
            }

            // Typed as plain View, so any view class under this id is accepted.
            id = R.id.grayBackgroundView;
            View grayBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (grayBackgroundView == null) {
                break missingId;
            }

            id = R.id.hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.image;
            // The element under this id must be a SelectableRoundedImageView or a subclass, or the
            // assignment throws ClassCastException.
            SelectableRoundedImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.oldPrice;
            PriceTextView oldPrice = ViewBindings.findChildViewById(rootView, id);
            if (oldPrice == null) {
                break missingId;
            }

            id = R.id.options;
            ImageButton options = ViewBindings.findChildViewById(rootView, id);
            if (options == null) {
                break missingId;
            }

            id = R.id.price;
            PriceTextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.productPane;
            ConstraintLayout productPane = ViewBindings.findChildViewById(rootView, id);
            if (productPane == null) {
                break missingId;
            }

            id = R.id.remove;
            ImageView remove = ViewBindings.findChildViewById(rootView, id);
            if (remove == null) {
                break missingId;
            }

            id = R.id.size;
            TextView size = ViewBindings.findChildViewById(rootView, id);
            if (size == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.waitingListText;
            TextView waitingListText = ViewBindings.findChildViewById(rootView, id);
            if (waitingListText == null) {
                break missingId;
            }

            id = R.id.wishListHint;
            TextView wishListHint = ViewBindings.findChildViewById(rootView, id);
            if (wishListHint == null) {
                break missingId;
            }

            // The cast of the root throws ClassCastException if the view passed to bind is not a
            // CartHorizontalScrollView, even when all children were found.
            return new RvCartItemProductBinding((CartHorizontalScrollView) rootView,
                    addToWishList,
                    checkbox,
                    code,
                    container,
                    controlPane,
                    countSelector,
                    discount,
                    discountText,
                    extrasContainer,
                    favourite,
                    grayBackgroundView,
                    hint,
                    image,
                    oldPrice,
                    options,
                    price,
                    productPane,
                    remove,
                    size,
                    title,
                    waitingListText,
                    wishListHint);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name, for example one ending in id/wishListHint when that last lookup
        // failed. It throws Resources.NotFoundException for an id it cannot resolve.
        final String missingId =
                rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
