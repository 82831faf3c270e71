/*
 * Wraps a fashion product card rooted in a ConstraintLayout, with two image views, a text view,
 * two price views and a nested offer-controls binding. The inflate overloads build the view tree
 * and hand its root to bind. bind resolves six ids in order, wraps the offer-controls child in its
 * own binding on the spot, and returns the wrapper only when nothing is missing. Any absent id
 * ends the search and is reported by resource name in a NullPointerException.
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

public final class RvFashionProductDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final LayoutOfferControlsBinding offerControls;

  @NonNull
  public final PriceTextView oldPrice;

  @NonNull
  public final PriceTextView price;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView title;

  private RvFashionProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView favoriteIcon, @NonNull LayoutOfferControlsBinding offerControls,
      @NonNull PriceTextView oldPrice, @NonNull PriceTextView price,
      @NonNull ImageView productImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.favoriteIcon = favoriteIcon;
    this.offerControls = offerControls;
    this.oldPrice = oldPrice;
    this.price = price;
    this.productImage = productImage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvFashionProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvFashionProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // An attachToParent of true needs a non-null parent. The inflater gets false, so attachment
    // happens only through the explicit addView.
    View root = inflater.inflate(R.layout.rv_fashion_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvFashionProductDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.favoriteIcon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.offerControls;
      View offerControls = ViewBindings.findChildViewById(rootView, id);
      if (offerControls == null) {
        break missingId;
      }
      // The nested bind runs before oldPrice is looked up, so a failure inside it surfaces ahead
      // of any later missing id.
      LayoutOfferControlsBinding binding_offerControls = LayoutOfferControlsBinding.bind(offerControls);

      id = R.id.oldPrice;
      PriceTextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.price;
      PriceTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
      return new RvFashionProductDetailBinding((ConstraintLayout) rootView, favoriteIcon,
          binding_offerControls, oldPrice, price, productImage, title);
    }
    // If favoriteIcon is missing, nothing else is looked up, and this names favoriteIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
