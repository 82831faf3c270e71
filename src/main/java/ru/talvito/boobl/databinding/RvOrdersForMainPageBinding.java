/*
 * Binds the rv_orders_for_main_page layout: six required children under a ConstraintLayout root,
 * including a MaterialCardView and an ImageView. Inflate builds the tree and passes its root to
 * bind, which resolves the children in a fixed order. The binding is constructed only when all six
 * are found; otherwise bind throws a NullPointerException naming the first missing id.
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

public final class RvOrdersForMainPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deliveryDate;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView itemCount;

  @NonNull
  public final TextView orderStatus;

  /**
   * Held as a MaterialCardView and separate from the ImageView field image; bind looks up each one
   * by its own id, so both ids must exist in the layout.
   */
  @NonNull
  public final MaterialCardView productImage;

  @NonNull
  public final TextView titleOrder;

  private RvOrdersForMainPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deliveryDate, @NonNull ImageView image, @NonNull TextView itemCount,
      @NonNull TextView orderStatus, @NonNull MaterialCardView productImage,
      @NonNull TextView titleOrder) {
    this.rootView = rootView;
    this.deliveryDate = deliveryDate;
    this.image = image;
    this.itemCount = itemCount;
    this.orderStatus = orderStatus;
    this.productImage = productImage;
    this.titleOrder = titleOrder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvOrdersForMainPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's XML layout attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvOrdersForMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, and attaching is left to addView so that
    // bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.rv_orders_for_main_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvOrdersForMainPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step stores its id before searching, so the break carries the failing id out. With
    // itemCount absent, deliveryDate and image are found first and the message names itemCount.
    missingId: {
      id = R.id.deliveryDate;
      TextView deliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDate == null) {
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

      id = R.id.orderStatus;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.productImage;
      MaterialCardView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.titleOrder;
      TextView titleOrder = ViewBindings.findChildViewById(rootView, id);
      if (titleOrder == null) {
        break missingId;
      }

      return new RvOrdersForMainPageBinding((ConstraintLayout) rootView, deliveryDate, image,
          itemCount, orderStatus, productImage, titleOrder);
    }
    // getResourceName yields the full package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
