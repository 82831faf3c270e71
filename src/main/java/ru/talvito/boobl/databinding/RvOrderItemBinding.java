/*
 * Binds the rv_order_item layout, giving typed access to eighteen required children under a
 * ConstraintLayout root. The children include text views, buttons, two LinearLayout containers, a
 * divider, and the app's PriceTextView and SberBtnView. Inflate creates the view tree and passes
 * the root to bind, which resolves every child by id in alphabetical field order and calls the
 * private constructor only when all are found. Any absent child ends resolution there with a
 * NullPointerException carrying its resource name, so each of these ids must stay in the layout
 * with a compatible type.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.PriceTextView;
import ru.talvito.boobl.presentation.customviews.SberBtnView;

public final class RvOrderItemBinding implements ViewBinding {
  /**
   * The layout's top element, returned by getRoot; bind casts it to ConstraintLayout only after
   * every child lookup passes.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final TextView dataDelivery;

  /**
   * Typed as the Material library's MaterialDivider rather than a plain View, so the layout
   * element with this id must be that class or a subclass.
   */
  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final TextView expressDeliveryHint;

  @NonNull
  public final TextView orderDelivery;

  @NonNull
  public final LinearLayout orderInfoContainer;

  @NonNull
  public final TextView orderName;

  /**
   * Typed as the app's PriceTextView, so the layout element with this id must be that view or a
   * subclass; otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final PriceTextView orderPrice;

  @NonNull
  public final LinearLayout orderProductContainer;

  @NonNull
  public final TextView orderStatus;

  /**
   * Declared as Button, so the matching layout element must be a Button or a subclass of it, such
   * as a Material button.
   */
  @NonNull
  public final Button payBtn;

  @NonNull
  public final Button pushBtn;

  @NonNull
  public final TextView pushInfo;

  @NonNull
  public final TextView pushInfoSend;

  @NonNull
  public final ImageButton repeatOrderBtn;

  @NonNull
  public final SberBtnView sberBtn;

  @NonNull
  public final TextView takePlace;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking it
   * is non-null.
   */
  private RvOrderItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView address,
      @NonNull ImageView arrowRight, @NonNull TextView dataDelivery,
      @NonNull MaterialDivider divider, @NonNull TextView expressDeliveryHint,
      @NonNull TextView orderDelivery, @NonNull LinearLayout orderInfoContainer,
      @NonNull TextView orderName, @NonNull PriceTextView orderPrice,
      @NonNull LinearLayout orderProductContainer, @NonNull TextView orderStatus,
      @NonNull Button payBtn, @NonNull Button pushBtn, @NonNull TextView pushInfo,
      @NonNull TextView pushInfoSend, @NonNull ImageButton repeatOrderBtn,
      @NonNull SberBtnView sberBtn, @NonNull TextView takePlace) {
    this.rootView = rootView;
    this.address = address;
    this.arrowRight = arrowRight;
    this.dataDelivery = dataDelivery;
    this.divider = divider;
    this.expressDeliveryHint = expressDeliveryHint;
    this.orderDelivery = orderDelivery;
    this.orderInfoContainer = orderInfoContainer;
    this.orderName = orderName;
    this.orderPrice = orderPrice;
    this.orderProductContainer = orderProductContainer;
    this.orderStatus = orderStatus;
    this.payBtn = payBtn;
    this.pushBtn = pushBtn;
    this.pushInfo = pushInfo;
    this.pushInfoSend = pushInfoSend;
    this.repeatOrderBtn = repeatOrderBtn;
    this.sberBtn = sberBtn;
    this.takePlace = takePlace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attach; the root then keeps no layout params
    // from its XML attributes until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the root takes layout params from the
    // parent and the inflater returns the root itself. The later addView attaches only when asked
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvOrderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Id tracks the lookup in progress. Across eighteen sequential checks, a missing takePlace is
    // reported only after the seventeen before it succeed, while a missing address stops at the
    // first check.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.arrowRight;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.dataDelivery;
      TextView dataDelivery = ViewBindings.findChildViewById(rootView, id);
      if (dataDelivery == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.expressDeliveryHint;
      TextView expressDeliveryHint = ViewBindings.findChildViewById(rootView, id);
      if (expressDeliveryHint == null) {
        break missingId;
      }

      id = R.id.orderDelivery;
      TextView orderDelivery = ViewBindings.findChildViewById(rootView, id);
      if (orderDelivery == null) {
        break missingId;
      }

      id = R.id.orderInfoContainer;
      LinearLayout orderInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoContainer == null) {
        break missingId;
      }

      id = R.id.orderName;
      TextView orderName = ViewBindings.findChildViewById(rootView, id);
      if (orderName == null) {
        break missingId;
      }

      id = R.id.orderPrice;
      PriceTextView orderPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderPrice == null) {
        break missingId;
      }

      id = R.id.orderProductContainer;
      LinearLayout orderProductContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderProductContainer == null) {
        break missingId;
      }

      id = R.id.orderStatus;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.payBtn;
      Button payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.pushBtn;
      Button pushBtn = ViewBindings.findChildViewById(rootView, id);
      if (pushBtn == null) {
        break missingId;
      }

      id = R.id.pushInfo;
      TextView pushInfo = ViewBindings.findChildViewById(rootView, id);
      if (pushInfo == null) {
        break missingId;
      }

      id = R.id.pushInfoSend;
      TextView pushInfoSend = ViewBindings.findChildViewById(rootView, id);
      if (pushInfoSend == null) {
        break missingId;
      }

      id = R.id.repeatOrderBtn;
      ImageButton repeatOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (repeatOrderBtn == null) {
        break missingId;
      }

      id = R.id.sberBtn;
      SberBtnView sberBtn = ViewBindings.findChildViewById(rootView, id);
      if (sberBtn == null) {
        break missingId;
      }

      id = R.id.takePlace;
      TextView takePlace = ViewBindings.findChildViewById(rootView, id);
      if (takePlace == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. Several share the type
      // TextView, so swapping two would still compile but bind the wrong views.
      return new RvOrderItemBinding((ConstraintLayout) rootView, address, arrowRight, dataDelivery,
          divider, expressDeliveryHint, orderDelivery, orderInfoContainer, orderName, orderPrice,
          orderProductContainer, orderStatus, payBtn, pushBtn, pushInfo, pushInfoSend,
          repeatOrderBtn, sberBtn, takePlace);
    }
    // Only the first absent view is reported; once that one is restored, the next run may report
    // another missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
