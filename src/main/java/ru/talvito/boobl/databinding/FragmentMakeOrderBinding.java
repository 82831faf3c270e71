/*
 * Builds the binding for the order-placement screen: a coordinator root with an app bar, toolbar,
 * tabs, a scroll view, a custom background view, ten fragment containers and a nested summary
 * binding. bind resolves each child by id in the same order as the fields. There are two
 * exceptions to this: coordinator is the root itself rather than a looked-up child, and summary is
 * found as a plain view and handed to its own binding class. A fully resolved tree yields an
 * unchangeable binding; the first missing view aborts the whole process with an exception naming
 * its id.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

public final class FragmentMakeOrderBinding implements ViewBinding {
  /**
   * The coordinator field below refers to this same object, because bind fills both from rootView.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * One of ten FragmentContainerView fields; each marks a slot in the layout where a separate
   * fragment can be placed.
   */
  @NonNull
  public final FragmentContainerView address;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Found and null-checked like the other children, but exposed only as a plain View.
   */
  @NonNull
  public final View blocker;

  @NonNull
  public final LinearLayout container;

  /**
   * Not a separate child: it is the root cast to CoordinatorLayout, identical to what getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FragmentContainerView deliveryType;

  @NonNull
  public final FragmentContainerView options;

  @NonNull
  public final FragmentContainerView paymentType;

  @NonNull
  public final FragmentContainerView pickup;

  @NonNull
  public final FragmentContainerView productIsOut;

  @NonNull
  public final FragmentContainerView promocode;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FragmentContainerView shop;

  @NonNull
  public final StarsBackgroundView stars;

  /**
   * Holds a nested binding rather than a view; the summary's own root view is reached through
   * summary.getRoot().
   */
  @NonNull
  public final LayoutOrderSummaryBinding summary;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout tabsContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FragmentContainerView total;

  @NonNull
  public final FragmentContainerView userData;

  /**
   * Takes twenty-one arguments, the root plus one per public field; keep this order in sync with
   * the call at the end of bind when adding a view.
   */
  private FragmentMakeOrderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView address, @NonNull AppBarLayout appBarLayout,
      @NonNull View blocker, @NonNull LinearLayout container,
      @NonNull CoordinatorLayout coordinator, @NonNull FragmentContainerView deliveryType,
      @NonNull FragmentContainerView options, @NonNull FragmentContainerView paymentType,
      @NonNull FragmentContainerView pickup, @NonNull FragmentContainerView productIsOut,
      @NonNull FragmentContainerView promocode, @NonNull NestedScrollView scrollView,
      @NonNull FragmentContainerView shop, @NonNull StarsBackgroundView stars,
      @NonNull LayoutOrderSummaryBinding summary, @NonNull TabLayout tabLayout,
      @NonNull FrameLayout tabsContainer, @NonNull MaterialToolbar toolbar,
      @NonNull FragmentContainerView total, @NonNull FragmentContainerView userData) {
    this.rootView = rootView;
    this.address = address;
    this.appBarLayout = appBarLayout;
    this.blocker = blocker;
    this.container = container;
    this.coordinator = coordinator;
    this.deliveryType = deliveryType;
    this.options = options;
    this.paymentType = paymentType;
    this.pickup = pickup;
    this.productIsOut = productIsOut;
    this.promocode = promocode;
    this.scrollView = scrollView;
    this.shop = shop;
    this.stars = stars;
    this.summary = summary;
    this.tabLayout = tabLayout;
    this.tabsContainer = tabsContainer;
    this.toolbar = toolbar;
    this.total = total;
    this.userData = userData;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the coordinator root that bind expects.
    View root = inflater.inflate(R.layout.fragment_make_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id still set to the view just searched for, so the
    // thrown message names the first absent child in lookup order.
    missingId: {
      id = R.id.address;
      FragmentContainerView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.blocker;
      View blocker = ViewBindings.findChildViewById(rootView, id);
      if (blocker == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // No lookup and no null check, because the root itself cannot be missing; a root that is not
      // a CoordinatorLayout fails here with ClassCastException before any later child is checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.deliveryType;
      FragmentContainerView deliveryType = ViewBindings.findChildViewById(rootView, id);
      if (deliveryType == null) {
        break missingId;
      }

      id = R.id.options;
      FragmentContainerView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.paymentType;
      FragmentContainerView paymentType = ViewBindings.findChildViewById(rootView, id);
      if (paymentType == null) {
        break missingId;
      }

      id = R.id.pickup;
      FragmentContainerView pickup = ViewBindings.findChildViewById(rootView, id);
      if (pickup == null) {
        break missingId;
      }

      id = R.id.productIsOut;
      FragmentContainerView productIsOut = ViewBindings.findChildViewById(rootView, id);
      if (productIsOut == null) {
        break missingId;
      }

      id = R.id.promocode;
      FragmentContainerView promocode = ViewBindings.findChildViewById(rootView, id);
      if (promocode == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shop;
      FragmentContainerView shop = ViewBindings.findChildViewById(rootView, id);
      if (shop == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.summary;
      // Looked up only as a View, because its own children are resolved separately by
      // LayoutOrderSummaryBinding.bind.
      View summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }
      // Nothing here catches an exception from the nested bind, so such a failure leaves this
      // method directly and does not go through the missing-id message below.
      LayoutOrderSummaryBinding binding_summary = LayoutOrderSummaryBinding.bind(summary);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabsContainer;
      FrameLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total;
      FragmentContainerView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.userData;
      FragmentContainerView userData = ViewBindings.findChildViewById(rootView, id);
      if (userData == null) {
        break missingId;
      }

      // The second cast of rootView yields the same object as coordinator, so both constructor
      // arguments are identical.
      return new FragmentMakeOrderBinding((CoordinatorLayout) rootView, address, appBarLayout,
          blocker, container, coordinator, deliveryType, options, paymentType, pickup,
          productIsOut, promocode, scrollView, shop, stars, binding_summary, tabLayout,
          tabsContainer, toolbar, total, userData);
    }
    // Example: if every view up to summary is present but tabLayout is absent, id is
    // R.id.tabLayout here and the remaining children are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
