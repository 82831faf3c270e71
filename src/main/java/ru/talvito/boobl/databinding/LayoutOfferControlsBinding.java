/*
 * Holds the offer controls layout, layout_offer_controls: two Buttons, two ImageButtons, a
 * CountSelectorView and two TextViews inside a FrameLayout root. It can be used on its own through
 * inflate or bind. LayoutFashionDialogProductBinding and LayoutMainvideoProductBinding also nest
 * it, finding its root by ID and calling bind on it. bind checks the seven children in a fixed
 * order and throws a NullPointerException naming the first missing one, so a returned instance
 * always has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.CountSelectorView;

public final class LayoutOfferControlsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addToCart;

  @NonNull
  public final ImageButton addToCartImageButton;

  @NonNull
  public final ImageButton addToCartImageButtonTwo;

  @NonNull
  public final Button addToWishList;

  @NonNull
  public final CountSelectorView countSelector;

  @NonNull
  public final TextView waitaingReceipt;

  @NonNull
  public final TextView wishListHint;

  /**
   * Private: only bind constructs instances, after its null checks, so the public final fields are
   * never null.
   */
  private LayoutOfferControlsBinding(@NonNull FrameLayout rootView, @NonNull Button addToCart,
      @NonNull ImageButton addToCartImageButton, @NonNull ImageButton addToCartImageButtonTwo,
      @NonNull Button addToWishList, @NonNull CountSelectorView countSelector,
      @NonNull TextView waitaingReceipt, @NonNull TextView wishListHint) {
    this.rootView = rootView;
    this.addToCart = addToCart;
    this.addToCartImageButton = addToCartImageButton;
    this.addToCartImageButtonTwo = addToCartImageButtonTwo;
    this.addToWishList = addToWishList;
    this.countSelector = countSelector;
    this.waitaingReceipt = waitaingReceipt;
    this.wishListHint = wishListHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOfferControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOfferControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, which keeps this FrameLayout as the returned root even when a parent is
    // passed.
    View root = inflater.inflate(R.layout.layout_offer_controls, parent, false);
    // Fails with NullPointerException if parent is null while attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOfferControlsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order here sets which ID a broken layout reports: with addToCart present but both
    // ImageButtons missing, the error names addToCartImageButton.
    missingId: {
      id = R.id.addToCart;
      Button addToCart = ViewBindings.findChildViewById(rootView, id);
      if (addToCart == null) {
        break missingId;
      }

      id = R.id.addToCartImageButton;
      ImageButton addToCartImageButton = ViewBindings.findChildViewById(rootView, id);
      if (addToCartImageButton == null) {
        break missingId;
      }

      id = R.id.addToCartImageButtonTwo;
      ImageButton addToCartImageButtonTwo = ViewBindings.findChildViewById(rootView, id);
      if (addToCartImageButtonTwo == null) {
        break missingId;
      }

      id = R.id.addToWishList;
      Button addToWishList = ViewBindings.findChildViewById(rootView, id);
      if (addToWishList == null) {
        break missingId;
      }

      // The CountSelectorView type is checked only by this assignment, so a view of another class
      // under this ID fails with ClassCastException rather than the missing-view error.
      id = R.id.countSelector;
      CountSelectorView countSelector = ViewBindings.findChildViewById(rootView, id);
      if (countSelector == null) {
        break missingId;
      }

      id = R.id.waitaingReceipt;
      TextView waitaingReceipt = ViewBindings.findChildViewById(rootView, id);
      if (waitaingReceipt == null) {
        break missingId;
      }

      id = R.id.wishListHint;
      TextView wishListHint = ViewBindings.findChildViewById(rootView, id);
      if (wishListHint == null) {
        break missingId;
      }

      // The root must be a FrameLayout. When this binding is nested, the root is the view carrying
      // the offerControls ID in the outer layout.
      return new LayoutOfferControlsBinding((FrameLayout) rootView, addToCart,
          addToCartImageButton, addToCartImageButtonTwo, addToWishList, countSelector,
          waitaingReceipt, wishListHint);
    }
    // Reached only by a break, with id holding the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
