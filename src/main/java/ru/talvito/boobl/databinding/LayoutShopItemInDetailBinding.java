/*
 * Gives typed access to the layout_shop_item_in_detail layout: a divider and two address text
 * views under a LinearLayout root. bind resolves the three IDs in order and throws a
 * NullPointerException naming the first missing one. Both inflate overloads finish in bind, so
 * every instance holds all three views.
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

public final class LayoutShopItemInDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any view class under this ID is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView fullAddress;

  @NonNull
  public final TextView shortShopAddress;

  private LayoutShopItemInDetailBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView fullAddress, @NonNull TextView shortShopAddress) {
    this.rootView = rootView;
    this.divider = divider;
    this.fullAddress = fullAddress;
    this.shortShopAddress = shortShopAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShopItemInDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShopItemInDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attaching happens only through the flag below.
    View root = inflater.inflate(R.layout.layout_shop_item_in_detail, parent, false);
    // A true flag requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShopItemInDetailBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id still set to that view's ID. If divider is missing,
    // fullAddress and shortShopAddress are never looked up.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fullAddress;
      TextView fullAddress = ViewBindings.findChildViewById(rootView, id);
      if (fullAddress == null) {
        break missingId;
      }

      id = R.id.shortShopAddress;
      TextView shortShopAddress = ViewBindings.findChildViewById(rootView, id);
      if (shortShopAddress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutShopItemInDetailBinding((LinearLayout) rootView, divider, fullAddress,
          shortShopAddress);
    }
    // getResourceName turns the failed integer ID into its readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
