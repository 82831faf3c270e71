/*
 * Binds the rv_shop_item layout, a LinearLayout root with a back button, a divider, and address,
 * phone and schedule text fields, each paired with its own LinearLayout container. The inflate
 * overloads create the layout and pass its root to bind, which resolves children by id. bind
 * returns a holder only when all of them are found, and otherwise throws naming the first missing
 * id. The root is exposed twice, through getRoot and through selectedShopContainer, so both
 * references point to the same LinearLayout.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class RvShopItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView fullShopAddress;

  @NonNull
  public final LinearLayout fullShopAddressContainer;

  @NonNull
  public final TextView phone;

  @NonNull
  public final LinearLayout phoneContainer;

  @NonNull
  public final TextView schedule;

  @NonNull
  public final LinearLayout scheduleContainer;

  /**
   * Same object as the root returned by getRoot, not a child view.
   */
  @NonNull
  public final LinearLayout selectedShopContainer;

  @NonNull
  public final TextView shortShopAddress;

  private RvShopItemBinding(@NonNull LinearLayout rootView, @NonNull Button backBtn,
      @NonNull View divider, @NonNull TextView fullShopAddress,
      @NonNull LinearLayout fullShopAddressContainer, @NonNull TextView phone,
      @NonNull LinearLayout phoneContainer, @NonNull TextView schedule,
      @NonNull LinearLayout scheduleContainer, @NonNull LinearLayout selectedShopContainer,
      @NonNull TextView shortShopAddress) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.divider = divider;
    this.fullShopAddress = fullShopAddress;
    this.fullShopAddressContainer = fullShopAddressContainer;
    this.phone = phone;
    this.phoneContainer = phoneContainer;
    this.schedule = schedule;
    this.scheduleContainer = scheduleContainer;
    this.selectedShopContainer = selectedShopContainer;
    this.shortShopAddress = shortShopAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvShopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only contributes layout params. An attachToParent of true
    // requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.rv_shop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvShopItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up. Lookups run in declaration order, so a layout missing both
    // phone and schedule is reported as missing phone.
    int id;
    missingId: {
      id = R.id.backBtn;
      Button backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fullShopAddress;
      TextView fullShopAddress = ViewBindings.findChildViewById(rootView, id);
      if (fullShopAddress == null) {
        break missingId;
      }

      id = R.id.fullShopAddressContainer;
      LinearLayout fullShopAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullShopAddressContainer == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneContainer;
      LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.schedule;
      TextView schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.scheduleContainer;
      LinearLayout scheduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (scheduleContainer == null) {
        break missingId;
      }

      // This container field is filled from the root itself with no id lookup, so id is left
      // unchanged. A root of another type throws ClassCastException instead of the missing-view
      // error.
      LinearLayout selectedShopContainer = (LinearLayout) rootView;

      id = R.id.shortShopAddress;
      TextView shortShopAddress = ViewBindings.findChildViewById(rootView, id);
      if (shortShopAddress == null) {
        break missingId;
      }

      // Each argument here has passed its null check, which keeps the @NonNull contract of the
      // fields.
      return new RvShopItemBinding((LinearLayout) rootView, backBtn, divider, fullShopAddress,
          fullShopAddressContainer, phone, phoneContainer, schedule, scheduleContainer,
          selectedShopContainer, shortShopAddress);
    }
    // Reached only through a break, with id set to the failed lookup, for example
    // R.id.shortShopAddress when that TextView is absent. getResourceName turns the id into the
    // readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
