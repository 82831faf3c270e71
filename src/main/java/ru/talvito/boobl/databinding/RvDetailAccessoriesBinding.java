/*
 * Holds the views of an accessory card rooted in a ConstraintLayout: an image, two text views, two
 * price views and a nested offer-controls binding. The inflate overloads inflate the layout and
 * pass its root to bind. bind resolves each child id in order and returns the wrapper only when
 * all six are present; otherwise it throws with the first missing id. The offer-controls child is
 * wrapped in its own binding as soon as it is found, so the nested wrapper exists before the outer
 * one.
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
import ru.talvito.boobl.presentation.customviews.PriceTextView;

public final class RvDetailAccessoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutOfferControlsBinding offerControls;

  @NonNull
  public final PriceTextView oldPriceProduct;

  @NonNull
  public final PriceTextView priceProduct;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView titleProduct;

  @NonNull
  public final TextView waitingHint;

  private RvDetailAccessoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutOfferControlsBinding offerControls,
      @NonNull PriceTextView oldPriceProduct, @NonNull PriceTextView priceProduct,
      @NonNull ImageView productImage, @NonNull TextView titleProduct,
      @NonNull TextView waitingHint) {
    this.rootView = rootView;
    this.offerControls = offerControls;
    this.oldPriceProduct = oldPriceProduct;
    this.priceProduct = priceProduct;
    this.productImage = productImage;
    this.titleProduct = titleProduct;
    this.waitingHint = waitingHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvDetailAccessoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent, the root is detached and carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvDetailAccessoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here. Attaching waits for the flag
    // below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.rv_detail_accessories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvDetailAccessoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.offerControls;
      View offerControls = ViewBindings.findChildViewById(rootView, id);
      if (offerControls == null) {
        break missingId;
      }
      // Binds the included layout right after finding it, so any exception from that nested bind
      // happens before the remaining ids are checked.
      LayoutOfferControlsBinding binding_offerControls = LayoutOfferControlsBinding.bind(offerControls);

      id = R.id.oldPriceProduct;
      PriceTextView oldPriceProduct = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceProduct == null) {
        break missingId;
      }

      id = R.id.priceProduct;
      PriceTextView priceProduct = ViewBindings.findChildViewById(rootView, id);
      if (priceProduct == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.titleProduct;
      TextView titleProduct = ViewBindings.findChildViewById(rootView, id);
      if (titleProduct == null) {
        break missingId;
      }

      id = R.id.waitingHint;
      TextView waitingHint = ViewBindings.findChildViewById(rootView, id);
      if (waitingHint == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; the cast assumes the inflated root is a
      // ConstraintLayout.
      return new RvDetailAccessoriesBinding((ConstraintLayout) rootView, binding_offerControls,
          oldPriceProduct, priceProduct, productImage, titleProduct, waitingHint);
    }
    // With offerControls present but productImage absent, for example, id holds R.id.productImage
    // here and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
