/*
 * Binds four required children of the rv_my_orders_add_review layout under a ConstraintLayout
 * root. Inflate builds the tree and hands the root to bind, which looks the children up in a fixed
 * order. The binding is built only when every lookup succeeds; the first absent view ends the
 * search with a NullPointerException naming its id.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class RvMyOrdersAddReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addReviewsButton;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView titleProduct;

  private RvMyOrdersAddReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addReviewsButton, @NonNull ImageView productImage, @NonNull TextView size,
      @NonNull TextView titleProduct) {
    this.rootView = rootView;
    this.addReviewsButton = addReviewsButton;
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
  public static RvMyOrdersAddReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvMyOrdersAddReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_my_orders_add_review, parent, false);
    // A true attachToParent requires a non-null parent. The inflater itself never attaches, so the
    // view is added exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvMyOrdersAddReviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The order of the lookups decides which id is reported when several are absent: with both
    // size and titleProduct missing, the message names size.
    missingId: {
      id = R.id.addReviewsButton;
      Button addReviewsButton = ViewBindings.findChildViewById(rootView, id);
      if (addReviewsButton == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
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

      // The cast runs only after all four lookups pass, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new RvMyOrdersAddReviewBinding((ConstraintLayout) rootView, addReviewsButton,
          productImage, size, titleProduct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
