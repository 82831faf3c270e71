/*
 * Binds the fragment_finish_order layout into one holder of twenty references plus the
 * CoordinatorLayout root. inflate builds the tree and hands its root to bind, which looks up each
 * id in turn. For deliveryCost and deliveryQuantity it wraps the found view in a
 * LayoutMakeOrderDeliveryOptionsInfoItemBinding, so those fields hold nested bindings instead of
 * raw views. The first id that cannot be found aborts binding with a NullPointerException naming
 * it, so a constructed instance has every field set.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Binding for fragment_finish_order: the root CoordinatorLayout and 20 bound views, included
 * layouts bound through their own binding classes.
 */
public final class FragmentFinishOrderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView deliveryAddress;

  /**
   * Holds the nested binding for the included item, not the view found under deliveryCost; that
   * view was passed to the nested class's bind.
   */
  @NonNull
  public final LayoutMakeOrderDeliveryOptionsInfoItemBinding deliveryCost;

  @NonNull
  public final TextView deliveryDate;

  @NonNull
  public final LinearLayout deliveryInfoContainer;

  @NonNull
  public final TextView deliveryPoint;

  /**
   * Built the same way as deliveryCost but from its own id, so the two fields are separate nested
   * bindings over separate included views.
   */
  @NonNull
  public final LayoutMakeOrderDeliveryOptionsInfoItemBinding deliveryQuantity;

  @NonNull
  public final TextView deliveryTitle;

  @NonNull
  public final TextView expressDeliveryHint;

  @NonNull
  public final LinearLayout failPayContainer;

  @NonNull
  public final Button goToMainPage;

  @NonNull
  public final LinearLayout hintContainer;

  @NonNull
  public final TextView message;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button returnPay;

  @NonNull
  public final Button returnToCart;

  @NonNull
  public final TextView schedule;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private and reached only from bind, after all twenty lookups pass. The argument order must
   * match the call in bind, where the nested bindings take the place of the raw included views.
   */
  private FragmentFinishOrderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView deliveryAddress,
      @NonNull LayoutMakeOrderDeliveryOptionsInfoItemBinding deliveryCost,
      @NonNull TextView deliveryDate, @NonNull LinearLayout deliveryInfoContainer,
      @NonNull TextView deliveryPoint,
      @NonNull LayoutMakeOrderDeliveryOptionsInfoItemBinding deliveryQuantity,
      @NonNull TextView deliveryTitle, @NonNull TextView expressDeliveryHint,
      @NonNull LinearLayout failPayContainer, @NonNull Button goToMainPage,
      @NonNull LinearLayout hintContainer, @NonNull TextView message,
      @NonNull RecyclerView recyclerView, @NonNull Button returnPay, @NonNull Button returnToCart,
      @NonNull TextView schedule, @NonNull StarsBackgroundView stars, @NonNull TextView title,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.deliveryAddress = deliveryAddress;
    this.deliveryCost = deliveryCost;
    this.deliveryDate = deliveryDate;
    this.deliveryInfoContainer = deliveryInfoContainer;
    this.deliveryPoint = deliveryPoint;
    this.deliveryQuantity = deliveryQuantity;
    this.deliveryTitle = deliveryTitle;
    this.expressDeliveryHint = expressDeliveryHint;
    this.failPayContainer = failPayContainer;
    this.goToMainPage = goToMainPage;
    this.hintContainer = hintContainer;
    this.message = message;
    this.recyclerView = recyclerView;
    this.returnPay = returnPay;
    this.returnToCart = returnToCart;
    this.schedule = schedule;
    this.stars = stars;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinishOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it only shapes the root's layout params, because the inflater is told
   * not to attach; the explicit addView then attaches the returned root. Passing attachToParent
   * true with a null parent throws NullPointerException.
   */
  @NonNull
  public static FragmentFinishOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_finish_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinishOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id on the view
    // that was absent. The reported view is the first missing one in this alphabetical order, even
    // if several are missing.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.deliveryAddress;
      TextView deliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddress == null) {
        break missingId;
      }

      id = R.id.deliveryCost;
      // Kept as a plain View because only the nested binding below needs its children. The null
      // check still runs before wrapping, so a missing include is reported under this id.
      View deliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCost == null) {
        break missingId;
      }
      // Runs at once, before deliveryDate and the later ids are looked up, so any exception the
      // nested bind throws surfaces ahead of them and does not pass through the missing-id message
      // below.
      LayoutMakeOrderDeliveryOptionsInfoItemBinding binding_deliveryCost = LayoutMakeOrderDeliveryOptionsInfoItemBinding.bind(deliveryCost);

      id = R.id.deliveryDate;
      TextView deliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDate == null) {
        break missingId;
      }

      id = R.id.deliveryInfoContainer;
      LinearLayout deliveryInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoContainer == null) {
        break missingId;
      }

      id = R.id.deliveryPoint;
      TextView deliveryPoint = ViewBindings.findChildViewById(rootView, id);
      if (deliveryPoint == null) {
        break missingId;
      }

      id = R.id.deliveryQuantity;
      View deliveryQuantity = ViewBindings.findChildViewById(rootView, id);
      if (deliveryQuantity == null) {
        break missingId;
      }
      // Same wrapping as for deliveryCost; both nested bindings exist before the constructor call,
      // which receives them instead of the raw views.
      LayoutMakeOrderDeliveryOptionsInfoItemBinding binding_deliveryQuantity = LayoutMakeOrderDeliveryOptionsInfoItemBinding.bind(deliveryQuantity);

      id = R.id.deliveryTitle;
      TextView deliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTitle == null) {
        break missingId;
      }

      id = R.id.expressDeliveryHint;
      TextView expressDeliveryHint = ViewBindings.findChildViewById(rootView, id);
      if (expressDeliveryHint == null) {
        break missingId;
      }

      id = R.id.failPayContainer;
      LinearLayout failPayContainer = ViewBindings.findChildViewById(rootView, id);
      if (failPayContainer == null) {
        break missingId;
      }

      id = R.id.goToMainPage;
      Button goToMainPage = ViewBindings.findChildViewById(rootView, id);
      if (goToMainPage == null) {
        break missingId;
      }

      id = R.id.hintContainer;
      LinearLayout hintContainer = ViewBindings.findChildViewById(rootView, id);
      if (hintContainer == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.returnPay;
      Button returnPay = ViewBindings.findChildViewById(rootView, id);
      if (returnPay == null) {
        break missingId;
      }

      id = R.id.returnToCart;
      Button returnToCart = ViewBindings.findChildViewById(rootView, id);
      if (returnToCart == null) {
        break missingId;
      }

      id = R.id.schedule;
      TextView schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all twenty checks pass; the cast throws ClassCastException if rootView
      // is not a CoordinatorLayout.
      return new FragmentFinishOrderBinding((CoordinatorLayout) rootView, appBarLayout,
          deliveryAddress, binding_deliveryCost, deliveryDate, deliveryInfoContainer, deliveryPoint,
          binding_deliveryQuantity, deliveryTitle, expressDeliveryHint, failPayContainer,
          goToMainPage, hintContainer, message, recyclerView, returnPay, returnToCart, schedule,
          stars, title, toolbar);
    }
    // Reached only via break. The id's full resource name is appended to the message, so a missing
    // toolbar, for example, is reported by its package:id/toolbar name rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
