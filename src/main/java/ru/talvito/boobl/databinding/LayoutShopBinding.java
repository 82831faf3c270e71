/*
 * Gives typed access to the views of the layout_shop layout, whose root is a LinearLayout. bind
 * looks up thirteen child IDs in a fixed order and takes selectedShopContainer from the root
 * itself rather than searching for it. A null result from any lookup makes bind throw a
 * NullPointerException naming that ID. Each inflate overload ends in bind, so every field is
 * non-null in any instance.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class LayoutShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableItems;

  @NonNull
  public final LinearLayout deliveryCompanyBlock;

  /**
   * Typed only as View, so bind accepts any view class under this ID.
   */
  @NonNull
  public final View deliveryCompanyColor;

  @NonNull
  public final TextView deliveryCompanyName;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView fullShopAddress;

  @NonNull
  public final LinearLayout fullShopAddressContainer;

  @NonNull
  public final TextView hint;

  @NonNull
  public final Button pickupHereButton;

  /**
   * bind only finds this view. Its adapter and layout manager are left as the layout defines them.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView schedule;

  @NonNull
  public final LinearLayout scheduleContainer;

  /**
   * This is the same object as rootView, so it and getRoot return one view.
   */
  @NonNull
  public final LinearLayout selectedShopContainer;

  @NonNull
  public final TextView shortShopAddress;

  private LayoutShopBinding(@NonNull LinearLayout rootView, @NonNull TextView availableItems,
      @NonNull LinearLayout deliveryCompanyBlock, @NonNull View deliveryCompanyColor,
      @NonNull TextView deliveryCompanyName, @NonNull View divider,
      @NonNull TextView fullShopAddress, @NonNull LinearLayout fullShopAddressContainer,
      @NonNull TextView hint, @NonNull Button pickupHereButton, @NonNull RecyclerView recyclerView,
      @NonNull TextView schedule, @NonNull LinearLayout scheduleContainer,
      @NonNull LinearLayout selectedShopContainer, @NonNull TextView shortShopAddress) {
    this.rootView = rootView;
    this.availableItems = availableItems;
    this.deliveryCompanyBlock = deliveryCompanyBlock;
    this.deliveryCompanyColor = deliveryCompanyColor;
    this.deliveryCompanyName = deliveryCompanyName;
    this.divider = divider;
    this.fullShopAddress = fullShopAddress;
    this.fullShopAddressContainer = fullShopAddressContainer;
    this.hint = hint;
    this.pickupHereButton = pickupHereButton;
    this.recyclerView = recyclerView;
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
  public static LayoutShopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; passing parent only shapes the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.layout_shop, parent, false);
    // A true flag requires a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShopBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID, so after a break id names the view that was missing. For
    // example, if schedule and shortShopAddress are both absent, the break happens at schedule and
    // that name is reported.
    missingId: {
      id = R.id.availableItems;
      TextView availableItems = ViewBindings.findChildViewById(rootView, id);
      if (availableItems == null) {
        break missingId;
      }

      id = R.id.deliveryCompanyBlock;
      LinearLayout deliveryCompanyBlock = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCompanyBlock == null) {
        break missingId;
      }

      id = R.id.deliveryCompanyColor;
      View deliveryCompanyColor = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCompanyColor == null) {
        break missingId;
      }

      id = R.id.deliveryCompanyName;
      TextView deliveryCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCompanyName == null) {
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

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.pickupHereButton;
      Button pickupHereButton = ViewBindings.findChildViewById(rootView, id);
      if (pickupHereButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // Taken from rootView because findChildViewById never returns the root. It needs no null
      // check, but a root that is not a LinearLayout throws ClassCastException.
      LinearLayout selectedShopContainer = (LinearLayout) rootView;

      id = R.id.shortShopAddress;
      TextView shortShopAddress = ViewBindings.findChildViewById(rootView, id);
      if (shortShopAddress == null) {
        break missingId;
      }

      // rootView and selectedShopContainer are passed as the same object.
      return new LayoutShopBinding((LinearLayout) rootView, availableItems, deliveryCompanyBlock,
          deliveryCompanyColor, deliveryCompanyName, divider, fullShopAddress,
          fullShopAddressContainer, hint, pickupHereButton, recyclerView, schedule,
          scheduleContainer, selectedShopContainer, shortShopAddress);
    }
    // getResourceName gives the full package:type/entry name of the failed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
