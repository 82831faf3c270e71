/*
 * Binds one item of the layout_make_order_delivery_options_info_item layout, a LinearLayout that
 * pairs a conditionTitle TextView with a conditionValue PriceTextView. Both inflate paths end in
 * bind, which requires the two children in that order and throws naming the first missing ID.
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

public final class LayoutMakeOrderDeliveryOptionsInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView conditionTitle;

  @NonNull
  public final PriceTextView conditionValue;

  private LayoutMakeOrderDeliveryOptionsInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView conditionTitle, @NonNull PriceTextView conditionValue) {
    this.rootView = rootView;
    this.conditionTitle = conditionTitle;
    this.conditionValue = conditionValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMakeOrderDeliveryOptionsInfoItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMakeOrderDeliveryOptionsInfoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns this item's LinearLayout rather than parent, and
    // parent supplies only layout params.
    View root = inflater.inflate(R.layout.layout_make_order_delivery_options_info_item, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMakeOrderDeliveryOptionsInfoItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If conditionTitle is absent, the break leaves id at R.id.conditionTitle and conditionValue
    // is never looked up.
    missingId: {
      id = R.id.conditionTitle;
      TextView conditionTitle = ViewBindings.findChildViewById(rootView, id);
      if (conditionTitle == null) {
        break missingId;
      }

      id = R.id.conditionValue;
      PriceTextView conditionValue = ViewBindings.findChildViewById(rootView, id);
      if (conditionValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutMakeOrderDeliveryOptionsInfoItemBinding((LinearLayout) rootView,
          conditionTitle, conditionValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
