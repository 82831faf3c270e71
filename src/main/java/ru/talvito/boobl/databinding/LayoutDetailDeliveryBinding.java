/*
 * Binds the views of the layout_detail_delivery layout to typed fields, so callers can reach them
 * without looking them up again. Both inflate overloads end in bind. bind resolves each child by
 * its ID and builds an instance only when every child was found; otherwise it throws a
 * NullPointerException that names the first absent ID.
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

public final class LayoutDetailDeliveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deliveryShop;

  @NonNull
  public final TextView deliveryTime;

  @NonNull
  public final TextView deliveryType;

  @NonNull
  public final ImageView icon;

  /**
   * This is not a separate child. bind fills it with the root view itself, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  private LayoutDetailDeliveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deliveryShop, @NonNull TextView deliveryTime,
      @NonNull TextView deliveryType, @NonNull ImageView icon,
      @NonNull ConstraintLayout linearLayout) {
    this.rootView = rootView;
    this.deliveryShop = deliveryShop;
    this.deliveryTime = deliveryTime;
    this.deliveryType = deliveryType;
    this.icon = icon;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached view: there is no parent to take layout parameters from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is never left to the inflater and is done by addView below, so calling with
    // attachToParent true and a null parent throws there.
    View root = inflater.inflate(R.layout.layout_detail_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailDeliveryBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id holding the view that
    // was not found. The check order is deliveryShop, deliveryTime, deliveryType, icon.
    missingId: {
      id = R.id.deliveryShop;
      TextView deliveryShop = ViewBindings.findChildViewById(rootView, id);
      if (deliveryShop == null) {
        break missingId;
      }

      id = R.id.deliveryTime;
      TextView deliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTime == null) {
        break missingId;
      }

      id = R.id.deliveryType;
      TextView deliveryType = ViewBindings.findChildViewById(rootView, id);
      if (deliveryType == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. This happens
      // only after all four lookups have succeeded.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      return new LayoutDetailDeliveryBinding((ConstraintLayout) rootView, deliveryShop,
          deliveryTime, deliveryType, icon, linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
