/*
 * Binds a layout with a ConstraintLayout root and nine required children, exposed as typed final
 * fields: three Buttons, a FrameLayout, an ImageButton, a TextView, a CountSelectorView and two
 * PriceTextViews. The two inflate overloads create the tree and call bind. bind finds each child
 * by id in a fixed order and constructs the binding only after all nine are found. A missing child
 * produces a NullPointerException naming its id, and no partial binding is ever returned.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.CountSelectorView;
import ru.talvito.boobl.presentation.customviews.PriceTextView;

public final class LayoutDetailBottomPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button addToCart;
    @NonNull
    public final Button addToWishList;
    @NonNull
    public final FrameLayout buttonsContainer;
    /**
     * Typed as the app's CountSelectorView, so the view with this id must be that class or a
     * subclass for the cast in bind to succeed.
     */
    @NonNull
    public final CountSelectorView countSelector;
    @NonNull
    public final ImageButton favoriteIcon;
    @NonNull
    public final TextView nameProduct;
    /**
     * oldPriceField and priceField are both PriceTextView; bind casts each separately, and either
     * can fail with ClassCastException if the layout declares another type.
     */
    @NonNull
    public final PriceTextView oldPriceField;
    @NonNull
    public final PriceTextView priceField;
    /**
     * Typed as a Button, so the layout must declare a Button or a subclass for this id.
     */
    @NonNull
    public final Button waitingText;

    private LayoutDetailBottomPanelBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull Button addToCart, @NonNull Button addToWishList,
                                           @NonNull FrameLayout buttonsContainer, @NonNull CountSelectorView countSelector,
                                           @NonNull ImageButton favoriteIcon, @NonNull TextView nameProduct,
                                           @NonNull PriceTextView oldPriceField, @NonNull PriceTextView priceField,
                                           @NonNull Button waitingText) {
        this.rootView = rootView;
        this.addToCart = addToCart;
        this.addToWishList = addToWishList;
        this.buttonsContainer = buttonsContainer;
        this.countSelector = countSelector;
        this.favoriteIcon = favoriteIcon;
        this.nameProduct = nameProduct;
        this.oldPriceField = oldPriceField;
        this.priceField = priceField;
        this.waitingText = waitingText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDetailBottomPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach; the root has no parent layout params until it is
        // added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDetailBottomPanelBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false at this call; when parent is non-null it is used only to build
        // the root's layout params.
        final var root = inflater.inflate(R.layout.layout_detail_bottom_panel, parent, false);
        // Attaching manually needs a non-null parent; attachToParent true with a null parent
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDetailBottomPanelBinding bind(@NonNull View rootView) {
        // id tracks the id of the current lookup so that the throw at the end can name the view
        // that was missing.
        int id;
        // The nine lookups run in this fixed order and the first null stops the chain. For
        // example, with only priceField missing, seven are found, id becomes R.id.priceField, and
        // waitingText is never looked up.
        final var addToCart = ViewBindings.findChildViewById(rootView, id = R.id.addToCart);
        if (addToCart != null) {
            final var addToWishList = ViewBindings.findChildViewById(rootView, id = R.id.addToWishList);
            if (addToWishList != null) {
                final var buttonsContainer = ViewBindings.findChildViewById(rootView, id = R.id.buttonsContainer);
                if (buttonsContainer != null) {
                    final var countSelector = ViewBindings.findChildViewById(rootView, id = R.id.countSelector);
                    if (countSelector != null) {
                        final var favoriteIcon = ViewBindings.findChildViewById(rootView, id = R.id.favoriteIcon);
                        if (favoriteIcon != null) {
                            final var nameProduct = ViewBindings.findChildViewById(rootView, id = R.id.nameProduct);
                            if (nameProduct != null) {
                                final var oldPriceField = ViewBindings.findChildViewById(rootView, id = R.id.oldPriceField);
                                if (oldPriceField != null) {
                                    final var priceField = ViewBindings.findChildViewById(rootView, id = R.id.priceField);
                                    if (priceField != null) {
                                        final var waitingText = ViewBindings.findChildViewById(rootView, id = R.id.waitingText);
                                        if (waitingText != null) {
                                            // Casts run only after every lookup has succeeded; a
                                            // wrong view type throws ClassCastException instead of
                                            // the NullPointerException below.
                                            return new LayoutDetailBottomPanelBinding((ConstraintLayout) rootView,
                                                    (Button) addToCart, (Button) addToWishList,
                                                    (FrameLayout) buttonsContainer, (CountSelectorView) countSelector,
                                                    (ImageButton) favoriteIcon, (TextView) nameProduct,
                                                    (PriceTextView) oldPriceField, (PriceTextView) priceField,
                                                    (Button) waitingText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message is built from the root's
        // Resources, which must know the recorded id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
