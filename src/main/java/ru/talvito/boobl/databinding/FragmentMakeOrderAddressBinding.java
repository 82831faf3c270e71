/*
 * Exposes an address section layout as typed fields: a change button, an inner container, two
 * address text views and a title, all under a linear layout root. Callers either inflate the
 * layout, optionally attaching it to a parent, or bind an existing tree; both paths end in bind,
 * which checks each of the five children in turn. The fields are final and assigned only in the
 * private constructor, so a binding cannot later be pointed at other views.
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

public final class FragmentMakeOrderAddressBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, unlike the children, which are public fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changeAddressButton;

  @NonNull
  public final LinearLayout selAdrssContainer;

  @NonNull
  public final TextView selectedAddress;

  @NonNull
  public final TextView selectedAddressDetails;

  @NonNull
  public final TextView title;

  private FragmentMakeOrderAddressBinding(@NonNull LinearLayout rootView,
      @NonNull Button changeAddressButton, @NonNull LinearLayout selAdrssContainer,
      @NonNull TextView selectedAddress, @NonNull TextView selectedAddressDetails,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.changeAddressButton = changeAddressButton;
    this.selAdrssContainer = selAdrssContainer;
    this.selectedAddress = selectedAddress;
    this.selectedAddressDetails = selectedAddressDetails;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeOrderAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the result is detached and the caller
    // must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeOrderAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_make_order_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeOrderAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Views are searched below rootView in field order, and the first null cuts off the rest:
      // for example, a missing selectedAddress means selectedAddressDetails and title are never
      // looked up.
      id = R.id.changeAddressButton;
      Button changeAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (changeAddressButton == null) {
        break missingId;
      }

      id = R.id.selAdrssContainer;
      LinearLayout selAdrssContainer = ViewBindings.findChildViewById(rootView, id);
      if (selAdrssContainer == null) {
        break missingId;
      }

      id = R.id.selectedAddress;
      TextView selectedAddress = ViewBindings.findChildViewById(rootView, id);
      if (selectedAddress == null) {
        break missingId;
      }

      id = R.id.selectedAddressDetails;
      TextView selectedAddressDetails = ViewBindings.findChildViewById(rootView, id);
      if (selectedAddressDetails == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, which is what backs the @NonNull fields.
      return new FragmentMakeOrderAddressBinding((LinearLayout) rootView, changeAddressButton,
          selAdrssContainer, selectedAddress, selectedAddressDetails, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException rather than returning null, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
