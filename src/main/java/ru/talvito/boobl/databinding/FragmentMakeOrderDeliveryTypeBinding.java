/*
 * Wraps the delivery-type screen layout, whose LinearLayout root holds two included sub-layouts,
 * each exposed as its own LayoutDeliveryTypeBinding. Both inflate overloads end in bind, and
 * callers may also pass an existing view tree to bind directly. bind checks the two children in a
 * fixed order and throws on the first one it cannot find, so any instance that is returned carries
 * both nested bindings.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class FragmentMakeOrderDeliveryTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutDeliveryTypeBinding typeAddress;

  @NonNull
  public final LayoutDeliveryTypeBinding typePickup;

  private FragmentMakeOrderDeliveryTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutDeliveryTypeBinding typeAddress,
      @NonNull LayoutDeliveryTypeBinding typePickup) {
    this.rootView = rootView;
    this.typeAddress = typeAddress;
    this.typePickup = typePickup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeOrderDeliveryTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeOrderDeliveryTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params;
    // attaching is done below. If attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_make_order_delivery_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeOrderDeliveryTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set. That skips construction and
    // falls through to the error path.
    missingId: {
      id = R.id.typeAddress;
      View typeAddress = ViewBindings.findChildViewById(rootView, id);
      if (typeAddress == null) {
        break missingId;
      }
      // The nested binding is built before typePickup is searched for, so a failure inside
      // LayoutDeliveryTypeBinding.bind is raised first.
      LayoutDeliveryTypeBinding binding_typeAddress = LayoutDeliveryTypeBinding.bind(typeAddress);

      id = R.id.typePickup;
      View typePickup = ViewBindings.findChildViewById(rootView, id);
      if (typePickup == null) {
        break missingId;
      }
      LayoutDeliveryTypeBinding binding_typePickup = LayoutDeliveryTypeBinding.bind(typePickup);

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentMakeOrderDeliveryTypeBinding((LinearLayout) rootView, binding_typeAddress,
          binding_typePickup);
    }
    // For a missing typePickup, getResourceName yields a name of the form package:id/typePickup,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
