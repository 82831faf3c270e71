/*
 * Binds the delivery-options section: two text views, two recycler views, and two info rows that
 * reuse one nested binding type. bind resolves the children in field order. Each info row is first
 * found as a plain view and then wrapped by its own call to the nested bind, so one class serves
 * both rows independently. Any absent child ends the process with an exception naming it.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class FragmentMakeOrderDeliveryOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView conditionsHint;

  /**
   * Same binding type as deliveryDate but wrapping a different view, so changes to one row leave
   * the other untouched.
   */
  @NonNull
  public final LayoutMakeOrderDeliveryOptionsInfoItemBinding deliveryCost;

  @NonNull
  public final LayoutMakeOrderDeliveryOptionsInfoItemBinding deliveryDate;

  @NonNull
  public final TextView expressDeliveryHint;

  @NonNull
  public final RecyclerView optionsRecyclerView;

  @NonNull
  public final RecyclerView productsRecyclerView;

  /**
   * Both info-row parameters share a type, so swapping deliveryCost and deliveryDate in the call
   * would still compile; the order here must match the call in bind.
   */
  private FragmentMakeOrderDeliveryOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView conditionsHint,
      @NonNull LayoutMakeOrderDeliveryOptionsInfoItemBinding deliveryCost,
      @NonNull LayoutMakeOrderDeliveryOptionsInfoItemBinding deliveryDate,
      @NonNull TextView expressDeliveryHint, @NonNull RecyclerView optionsRecyclerView,
      @NonNull RecyclerView productsRecyclerView) {
    this.rootView = rootView;
    this.conditionsHint = conditionsHint;
    this.deliveryCost = deliveryCost;
    this.deliveryDate = deliveryDate;
    this.expressDeliveryHint = expressDeliveryHint;
    this.optionsRecyclerView = optionsRecyclerView;
    this.productsRecyclerView = productsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeOrderDeliveryOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeOrderDeliveryOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind receives the linear layout root itself; an attach
    // requested by the caller happens next.
    View root = inflater.inflate(R.layout.fragment_make_order_delivery_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeOrderDeliveryOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.conditionsHint;
      TextView conditionsHint = ViewBindings.findChildViewById(rootView, id);
      if (conditionsHint == null) {
        break missingId;
      }

      id = R.id.deliveryCost;
      View deliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCost == null) {
        break missingId;
      }
      // Built before the remaining lookups, so if a later child is missing this nested binding is
      // simply dropped along with the exception; exceptions from the nested bind are not caught
      // here.
      LayoutMakeOrderDeliveryOptionsInfoItemBinding binding_deliveryCost = LayoutMakeOrderDeliveryOptionsInfoItemBinding.bind(deliveryCost);

      id = R.id.deliveryDate;
      View deliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDate == null) {
        break missingId;
      }
      // A separate bind call on a separate view: the two rows get distinct nested bindings even
      // though they share one class.
      LayoutMakeOrderDeliveryOptionsInfoItemBinding binding_deliveryDate = LayoutMakeOrderDeliveryOptionsInfoItemBinding.bind(deliveryDate);

      id = R.id.expressDeliveryHint;
      TextView expressDeliveryHint = ViewBindings.findChildViewById(rootView, id);
      if (expressDeliveryHint == null) {
        break missingId;
      }

      id = R.id.optionsRecyclerView;
      RecyclerView optionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      // Example: if expressDeliveryHint were missing, id would be R.id.expressDeliveryHint at the
      // break, the two row bindings already built would be discarded, and the two recycler views
      // would never be searched for.
      return new FragmentMakeOrderDeliveryOptionsBinding((LinearLayout) rootView, conditionsHint,
          binding_deliveryCost, binding_deliveryDate, expressDeliveryHint, optionsRecyclerView,
          productsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
