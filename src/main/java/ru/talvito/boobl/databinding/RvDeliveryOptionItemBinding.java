/*
 * Wraps an inflated delivery-option row whose root is a LinearLayout, keeping direct references to
 * its five child views so callers avoid repeated lookups. Both inflate overloads inflate the
 * layout and hand the root to bind. bind looks up every child by id in a fixed order and builds
 * the wrapper only if all are found; otherwise it throws, naming the first absent id. Fields are
 * final, so an instance never changes after construction.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.PriceTextView;

public final class RvDeliveryOptionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableProducts;

  @NonNull
  public final TextView deliveryByWhom;

  @NonNull
  public final PriceTextView deliveryCost;

  @NonNull
  public final TextView deliveryFrom;

  @NonNull
  public final TextView deliveryTime;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * present.
   */
  private RvDeliveryOptionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView availableProducts, @NonNull TextView deliveryByWhom,
      @NonNull PriceTextView deliveryCost, @NonNull TextView deliveryFrom,
      @NonNull TextView deliveryTime) {
    this.rootView = rootView;
    this.availableProducts = availableProducts;
    this.deliveryByWhom = deliveryByWhom;
    this.deliveryCost = deliveryCost;
    this.deliveryFrom = deliveryFrom;
    this.deliveryTime = deliveryTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvDeliveryOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvDeliveryOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below lets the parent supply layout params during
    // inflation while the caller's flag controls attachment. An attachToParent of true with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.rv_delivery_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvDeliveryOptionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.availableProducts;
      // Lookups run in declaration order. If both deliveryByWhom and deliveryTime are absent, id
      // still holds R.id.deliveryByWhom when the block exits, and that is the name reported.
      TextView availableProducts = ViewBindings.findChildViewById(rootView, id);
      if (availableProducts == null) {
        break missingId;
      }

      id = R.id.deliveryByWhom;
      TextView deliveryByWhom = ViewBindings.findChildViewById(rootView, id);
      if (deliveryByWhom == null) {
        break missingId;
      }

      id = R.id.deliveryCost;
      PriceTextView deliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCost == null) {
        break missingId;
      }

      id = R.id.deliveryFrom;
      TextView deliveryFrom = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFrom == null) {
        break missingId;
      }

      id = R.id.deliveryTime;
      TextView deliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new RvDeliveryOptionItemBinding((LinearLayout) rootView, availableProducts,
          deliveryByWhom, deliveryCost, deliveryFrom, deliveryTime);
    }
    // Turns the numeric id into its resource name for the message; reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
