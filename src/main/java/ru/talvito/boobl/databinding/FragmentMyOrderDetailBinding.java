/*
 * Binds the order-detail fragment layout, R.layout.fragment_my_order_detail, to typed view
 * references. The one-argument inflate hands off to the three-argument inflate. That method
 * inflates the layout, attaches it if asked, and passes the root to bind. bind looks up each
 * required child by id in a fixed order and then calls the private constructor, which stores every
 * reference in a final field. No state is shared beyond those fields. If any lookup fails, bind
 * stops and throws a NullPointerException that names the first id it could not find.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.PriceTextView;
import ru.talvito.boobl.presentation.customviews.SberBtnView;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Instances come only from bind, through the private constructor, so every field of a returned
 * binding holds a non-null reference. The fields are final, so a binding describes one inflated
 * view tree for its whole life.
 */
public final class FragmentMyOrderDetailBinding implements ViewBinding {
  /**
   * Top of the inflated tree. getRoot returns it, and inflate adds it to the parent when
   * attachToParent is true.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout btnBottomContainer;

  @NonNull
  public final Button cancelOrderBtn;

  @NonNull
  public final LinearLayout checkueBtnContainer;

  @NonNull
  public final TextView chequesTitle;

  /**
   * Same object as rootView. bind casts the root for this field instead of searching for a child
   * by id.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageButton copyBtn;

  @NonNull
  public final ImageButton copyTrackBtn;

  @NonNull
  public final TextView dataDelivery;

  @NonNull
  public final LinearLayout deliveryInfoContainer;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final MaterialDivider dividerOne;

  @NonNull
  public final MaterialDivider dividerTwo;

  @NonNull
  public final TextView expressDeliveryHint;

  /**
   * A nested binding rather than a single view. It wraps the child whose id is R.id.itemSum, and
   * its own fields reach the views inside that child.
   */
  @NonNull
  public final RvCartItemSummaryBinding itemSum;

  @NonNull
  public final TextView numberTrackText;

  @NonNull
  public final TextView orderData;

  @NonNull
  public final TextView orderDelivery;

  @NonNull
  public final TextView orderDeliveryTitle;

  @NonNull
  public final ConstraintLayout orderInfoContainer;

  @NonNull
  public final LinearLayout orderList;

  @NonNull
  public final TextView orderListTitle;

  @NonNull
  public final TextView orderNumber;

  /**
   * Custom view type. The layout must put a PriceTextView, or a subclass, at R.id.orderPrice, or
   * the typed assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final PriceTextView orderPrice;

  @NonNull
  public final Button orderProblemBtn;

  @NonNull
  public final TextView orderShelfLife;

  @NonNull
  public final HorizontalScrollView orderStatusLine;

  @NonNull
  public final ConstraintLayout orderStatusLineContainer;

  @NonNull
  public final TextView orderStatusTitle;

  @NonNull
  public final ConstraintLayout orderTrackContainer;

  @NonNull
  public final Button payBtn;

  @NonNull
  public final TextView payInfo;

  @NonNull
  public final TextView payStatus;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button pushBtn;

  @NonNull
  public final TextView pushInfo;

  @NonNull
  public final Button repeatOrderBtn;

  /**
   * Also a custom view type. The class at R.id.sberBtn must match, for the same cast reason as
   * orderPrice.
   */
  @NonNull
  public final SberBtnView sberBtn;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final Button showAllListOrder;

  @NonNull
  public final FrameLayout starBackground;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final TextView storagePeriod;

  @NonNull
  public final TextView takePlace;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView trackNumber;

  @NonNull
  public final TextView userReceiver;

  @NonNull
  public final LinearLayout userReceiverContainer;

  @NonNull
  public final TextView workTime;

  /**
   * Every argument is a view, or a nested binding, that bind has already found. Many parameters
   * share a type, most often TextView. The compiler therefore cannot catch two arguments swapped
   * in the call at the end of bind; the wrong view would simply land in the field.
   */
  private FragmentMyOrderDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView address, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout btnBottomContainer, @NonNull Button cancelOrderBtn,
      @NonNull LinearLayout checkueBtnContainer, @NonNull TextView chequesTitle,
      @NonNull CoordinatorLayout coordinator, @NonNull ImageButton copyBtn,
      @NonNull ImageButton copyTrackBtn, @NonNull TextView dataDelivery,
      @NonNull LinearLayout deliveryInfoContainer, @NonNull MaterialDivider divider,
      @NonNull MaterialDivider dividerOne, @NonNull MaterialDivider dividerTwo,
      @NonNull TextView expressDeliveryHint, @NonNull RvCartItemSummaryBinding itemSum,
      @NonNull TextView numberTrackText, @NonNull TextView orderData,
      @NonNull TextView orderDelivery, @NonNull TextView orderDeliveryTitle,
      @NonNull ConstraintLayout orderInfoContainer, @NonNull LinearLayout orderList,
      @NonNull TextView orderListTitle, @NonNull TextView orderNumber,
      @NonNull PriceTextView orderPrice, @NonNull Button orderProblemBtn,
      @NonNull TextView orderShelfLife, @NonNull HorizontalScrollView orderStatusLine,
      @NonNull ConstraintLayout orderStatusLineContainer, @NonNull TextView orderStatusTitle,
      @NonNull ConstraintLayout orderTrackContainer, @NonNull Button payBtn,
      @NonNull TextView payInfo, @NonNull TextView payStatus, @NonNull ProgressBar progressBar,
      @NonNull Button pushBtn, @NonNull TextView pushInfo, @NonNull Button repeatOrderBtn,
      @NonNull SberBtnView sberBtn, @NonNull NestedScrollView scroll,
      @NonNull Button showAllListOrder, @NonNull FrameLayout starBackground,
      @NonNull StarsBackgroundView stars, @NonNull TextView storagePeriod,
      @NonNull TextView takePlace, @NonNull MaterialToolbar toolbar,
      @NonNull TextView trackNumber, @NonNull TextView userReceiver,
      @NonNull LinearLayout userReceiverContainer, @NonNull TextView workTime) {
    // Only stores references; no view is changed here. Adding a view means adding a field, a
    // parameter, an assignment, a lookup in bind and an argument in the matching position of
    // bind's constructor call.
    this.rootView = rootView;
    this.address = address;
    this.appBar = appBar;
    this.btnBottomContainer = btnBottomContainer;
    this.cancelOrderBtn = cancelOrderBtn;
    this.checkueBtnContainer = checkueBtnContainer;
    this.chequesTitle = chequesTitle;
    this.coordinator = coordinator;
    this.copyBtn = copyBtn;
    this.copyTrackBtn = copyTrackBtn;
    this.dataDelivery = dataDelivery;
    this.deliveryInfoContainer = deliveryInfoContainer;
    this.divider = divider;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.expressDeliveryHint = expressDeliveryHint;
    this.itemSum = itemSum;
    this.numberTrackText = numberTrackText;
    this.orderData = orderData;
    this.orderDelivery = orderDelivery;
    this.orderDeliveryTitle = orderDeliveryTitle;
    this.orderInfoContainer = orderInfoContainer;
    this.orderList = orderList;
    this.orderListTitle = orderListTitle;
    this.orderNumber = orderNumber;
    this.orderPrice = orderPrice;
    this.orderProblemBtn = orderProblemBtn;
    this.orderShelfLife = orderShelfLife;
    this.orderStatusLine = orderStatusLine;
    this.orderStatusLineContainer = orderStatusLineContainer;
    this.orderStatusTitle = orderStatusTitle;
    this.orderTrackContainer = orderTrackContainer;
    this.payBtn = payBtn;
    this.payInfo = payInfo;
    this.payStatus = payStatus;
    this.progressBar = progressBar;
    this.pushBtn = pushBtn;
    this.pushInfo = pushInfo;
    this.repeatOrderBtn = repeatOrderBtn;
    this.sberBtn = sberBtn;
    this.scroll = scroll;
    this.showAllListOrder = showAllListOrder;
    this.starBackground = starBackground;
    this.stars = stars;
    this.storagePeriod = storagePeriod;
    this.takePlace = takePlace;
    this.toolbar = toolbar;
    this.trackNumber = trackNumber;
    this.userReceiver = userReceiver;
    this.userReceiverContainer = userReceiverContainer;
    this.workTime = workTime;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers get the layout's own root
   * class without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach. Per LayoutInflater, layout parameters set on the root element
   * of the layout are then not applied, because there is no parent to build them from.
   */
  @NonNull
  public static FragmentMyOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With a null parent and true, the addView
   * call throws a NullPointerException.
   */
  @NonNull
  public static FragmentMyOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, even when the caller asked to attach. A non-null
    // parent still lets the inflater build the root's layout parameters from it. The attach itself
    // happens in a separate step below.
    View root = inflater.inflate(R.layout.fragment_my_order_detail, parent, false);
    if (attachToParent) {
      // A manual addView stands in for the inflater's own attach. This keeps root pointing at the
      // layout's root view, which bind needs; inflating with attach true would return the parent
      // instead.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout whose descendants carry every id below. Any view tree
   * that meets that contract can be bound, not only one made by inflate. A root of another class
   * fails with a ClassCastException at the coordinator step, but only if the first six lookups
   * have already succeeded; an earlier missing id throws the NullPointerException first.
   */
  @NonNull
  public static FragmentMyOrderDetailBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup. After a break out of the block, it names the
    // view that was not found, and the error message is built from it.
    int id;
    // Each null lookup breaks out of this labeled block to the error path. The block ends in a
    // return, so the code after it runs only after a break.
    missingId: {
      id = R.id.address;
      // ViewBindings.findChildViewById searches the descendants of rootView for the id. Its
      // generic result is cast to the declared local type. A view of an unrelated class at that id
      // therefore fails with a ClassCastException at the assignment rather than producing null.
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnBottomContainer;
      ConstraintLayout btnBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomContainer == null) {
        break missingId;
      }

      id = R.id.cancelOrderBtn;
      Button cancelOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderBtn == null) {
        break missingId;
      }

      id = R.id.checkueBtnContainer;
      LinearLayout checkueBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkueBtnContainer == null) {
        break missingId;
      }

      id = R.id.chequesTitle;
      TextView chequesTitle = ViewBindings.findChildViewById(rootView, id);
      if (chequesTitle == null) {
        break missingId;
      }

      // No lookup and no null check for this field. The root itself is the coordinator, so the
      // cast alone supplies the value.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.copyBtn;
      ImageButton copyBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.copyTrackBtn;
      ImageButton copyTrackBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyTrackBtn == null) {
        break missingId;
      }

      id = R.id.dataDelivery;
      TextView dataDelivery = ViewBindings.findChildViewById(rootView, id);
      if (dataDelivery == null) {
        break missingId;
      }

      id = R.id.deliveryInfoContainer;
      LinearLayout deliveryInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerOne;
      MaterialDivider dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.dividerTwo;
      MaterialDivider dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.expressDeliveryHint;
      TextView expressDeliveryHint = ViewBindings.findChildViewById(rootView, id);
      if (expressDeliveryHint == null) {
        break missingId;
      }

      id = R.id.itemSum;
      // Fetched as a plain View because the next step hands it to the nested binding class instead
      // of storing it directly.
      View itemSum = ViewBindings.findChildViewById(rootView, id);
      if (itemSum == null) {
        break missingId;
      }
      // The nested binding takes itemSum as its own root and resolves that layout's children. Its
      // result is what the constructor stores, not the raw view.
      RvCartItemSummaryBinding binditemSum = RvCartItemSummaryBinding.bind(itemSum);

      id = R.id.numberTrackText;
      TextView numberTrackText = ViewBindings.findChildViewById(rootView, id);
      if (numberTrackText == null) {
        break missingId;
      }

      id = R.id.orderData;
      TextView orderData = ViewBindings.findChildViewById(rootView, id);
      if (orderData == null) {
        break missingId;
      }

      id = R.id.orderDelivery;
      TextView orderDelivery = ViewBindings.findChildViewById(rootView, id);
      if (orderDelivery == null) {
        break missingId;
      }

      id = R.id.orderDeliveryTitle;
      TextView orderDeliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderDeliveryTitle == null) {
        break missingId;
      }

      id = R.id.orderInfoContainer;
      ConstraintLayout orderInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoContainer == null) {
        break missingId;
      }

      id = R.id.orderList;
      LinearLayout orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.orderListTitle;
      TextView orderListTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderListTitle == null) {
        break missingId;
      }

      id = R.id.orderNumber;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.orderPrice;
      // A typed lookup like the others. A plain TextView at R.id.orderPrice would pass the null
      // check but fail the cast to PriceTextView.
      PriceTextView orderPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderPrice == null) {
        break missingId;
      }

      id = R.id.orderProblemBtn;
      Button orderProblemBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderProblemBtn == null) {
        break missingId;
      }

      id = R.id.orderShelfLife;
      TextView orderShelfLife = ViewBindings.findChildViewById(rootView, id);
      if (orderShelfLife == null) {
        break missingId;
      }

      id = R.id.orderStatusLine;
      HorizontalScrollView orderStatusLine = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusLine == null) {
        break missingId;
      }

      id = R.id.orderStatusLineContainer;
      ConstraintLayout orderStatusLineContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusLineContainer == null) {
        break missingId;
      }

      id = R.id.orderStatusTitle;
      TextView orderStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusTitle == null) {
        break missingId;
      }

      id = R.id.orderTrackContainer;
      ConstraintLayout orderTrackContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderTrackContainer == null) {
        break missingId;
      }

      id = R.id.payBtn;
      Button payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.payInfo;
      TextView payInfo = ViewBindings.findChildViewById(rootView, id);
      if (payInfo == null) {
        break missingId;
      }

      id = R.id.payStatus;
      TextView payStatus = ViewBindings.findChildViewById(rootView, id);
      if (payStatus == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.repeatOrderBtn;
      Button repeatOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (repeatOrderBtn == null) {
        break missingId;
      }

      id = R.id.sberBtn;
      // Same typed lookup, here for the custom SberBtnView class.
      SberBtnView sberBtn = ViewBindings.findChildViewById(rootView, id);
      if (sberBtn == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.showAllListOrder;
      Button showAllListOrder = ViewBindings.findChildViewById(rootView, id);
      if (showAllListOrder == null) {
        break missingId;
      }

      id = R.id.starBackground;
      // The FrameLayout and the StarsBackgroundView below it are looked up separately. Each must
      // exist somewhere under rootView; nothing here checks that one contains the other.
      FrameLayout starBackground = ViewBindings.findChildViewById(rootView, id);
      if (starBackground == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.storagePeriod;
      TextView storagePeriod = ViewBindings.findChildViewById(rootView, id);
      if (storagePeriod == null) {
        break missingId;
      }

      id = R.id.takePlace;
      TextView takePlace = ViewBindings.findChildViewById(rootView, id);
      if (takePlace == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trackNumber;
      TextView trackNumber = ViewBindings.findChildViewById(rootView, id);
      if (trackNumber == null) {
        break missingId;
      }

      id = R.id.userReceiver;
      TextView userReceiver = ViewBindings.findChildViewById(rootView, id);
      if (userReceiver == null) {
        break missingId;
      }

      id = R.id.userReceiverContainer;
      LinearLayout userReceiverContainer = ViewBindings.findChildViewById(rootView, id);
      if (userReceiverContainer == null) {
        break missingId;
      }

      id = R.id.workTime;
      // Last lookup in the order. Reaching the return below means every required id was present
      // with a compatible type.
      TextView workTime = ViewBindings.findChildViewById(rootView, id);
      if (workTime == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order exactly. For
      // example, binditemSum goes in the itemSum slot, between expressDeliveryHint and
      // numberTrackText, and coordinator goes between chequesTitle and copyBtn.
      return new FragmentMyOrderDetailBinding((CoordinatorLayout) rootView, address, appBar,
          btnBottomContainer, cancelOrderBtn, checkueBtnContainer, chequesTitle, coordinator,
          copyBtn, copyTrackBtn, dataDelivery, deliveryInfoContainer, divider, dividerOne,
          dividerTwo, expressDeliveryHint, binditemSum, numberTrackText, orderData, orderDelivery,
          orderDeliveryTitle, orderInfoContainer, orderList, orderListTitle, orderNumber,
          orderPrice, orderProblemBtn, orderShelfLife, orderStatusLine, orderStatusLineContainer,
          orderStatusTitle, orderTrackContainer, payBtn, payInfo, payStatus, progressBar, pushBtn,
          pushInfo, repeatOrderBtn, sberBtn, scroll, showAllListOrder, starBackground, stars,
          storagePeriod, takePlace, toolbar, trackNumber, userReceiver, userReceiverContainer,
          workTime);
    }
    // Turns the numeric id into its full resource name in package:type/entry form. If payBtn were
    // missing, for example, this would yield something like ru.talvito.boobl:id/payBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id in lookup order. Ids after it are never checked, so fixing
    // one missing view can expose the next one on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
