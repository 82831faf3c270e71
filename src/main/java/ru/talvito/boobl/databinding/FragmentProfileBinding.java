/*
 * Binds the views of the fragment_profile layout to typed fields, so callers can reach them
 * without repeated id lookups. Both inflate methods end in bind, and a caller that already has an
 * inflated root can call bind directly. bind looks up thirty-four child views by id in a fixed
 * order and stops at the first one that is absent, throwing with that id's resource name. Only
 * when every lookup succeeds does it call the private constructor, which stores the references
 * unchanged. The object holds no other state, and getRoot returns the root LinearLayout.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Instances come only from bind, since the constructor is private; every public field is final and
 * refers to a view inside the same inflated tree as rootView.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every field below, this is never null once constructed, because bind passes no null view
   * to the constructor, so callers need no null checks.
   */
  @NonNull
  public final TextView addressMenuItem;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView childrenMenuItem;

  @NonNull
  public final TextView cityLocation;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView clubMenuItem;

  @NonNull
  public final Button confirmEmailBtn;

  @NonNull
  public final ConstraintLayout confirmEmailContainer;

  @NonNull
  public final TextView confirmEmailText;

  @NonNull
  public final TextView dataMenuItem;

  @NonNull
  public final TextView dataMyOrderItem;

  @NonNull
  public final TextView dataNotificationsItem;

  @NonNull
  public final TextView helperMenuItem;

  @NonNull
  public final ImageView icAddress;

  @NonNull
  public final ImageView icChild;

  @NonNull
  public final ImageView icClub;

  @NonNull
  public final ImageView icData;

  @NonNull
  public final ImageView icHelper;

  @NonNull
  public final ImageView icNotice;

  @NonNull
  public final ImageView icOrder;

  @NonNull
  public final ImageView icSettings;

  @NonNull
  public final ImageView icSupport;

  @NonNull
  public final ImageView icWaiting;

  @NonNull
  public final LinearLayout iconContainer;

  @NonNull
  public final RecyclerView ordersRV;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView settingMenuItem;

  @NonNull
  public final FrameLayout starBackground;

  /**
   * Declared with the app's own view class, so the layout must hold a StarsBackgroundView under
   * R.id.stars or bind fails on the assignment of its lookup.
   */
  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final TextView supportMenuItem;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView waitingListMenuItem;

  /**
   * Only stores what bind found and does no checks of its own, so the non-null guarantee on the
   * fields depends on bind being its sole caller.
   */
  private FragmentProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView addressMenuItem,
      @NonNull AppBarLayout appBar, @NonNull TextView appVersion, @NonNull TextView childrenMenuItem,
      @NonNull TextView cityLocation, @NonNull ImageView closeBtn, @NonNull TextView clubMenuItem,
      @NonNull Button confirmEmailBtn, @NonNull ConstraintLayout confirmEmailContainer,
      @NonNull TextView confirmEmailText, @NonNull TextView dataMenuItem,
      @NonNull TextView dataMyOrderItem, @NonNull TextView dataNotificationsItem,
      @NonNull TextView helperMenuItem, @NonNull ImageView icAddress, @NonNull ImageView icChild,
      @NonNull ImageView icClub, @NonNull ImageView icData, @NonNull ImageView icHelper,
      @NonNull ImageView icNotice, @NonNull ImageView icOrder, @NonNull ImageView icSettings,
      @NonNull ImageView icSupport, @NonNull ImageView icWaiting, @NonNull LinearLayout iconContainer,
      @NonNull RecyclerView ordersRV, @NonNull TextView phoneNumber,
      @NonNull ProgressBar progressBar, @NonNull TextView settingMenuItem,
      @NonNull FrameLayout starBackground, @NonNull StarsBackgroundView stars,
      @NonNull TextView supportMenuItem, @NonNull MaterialToolbar toolbar,
      @NonNull TextView waitingListMenuItem) {
    this.rootView = rootView;
    this.addressMenuItem = addressMenuItem;
    this.appBar = appBar;
    this.appVersion = appVersion;
    this.childrenMenuItem = childrenMenuItem;
    this.cityLocation = cityLocation;
    this.closeBtn = closeBtn;
    this.clubMenuItem = clubMenuItem;
    this.confirmEmailBtn = confirmEmailBtn;
    this.confirmEmailContainer = confirmEmailContainer;
    this.confirmEmailText = confirmEmailText;
    this.dataMenuItem = dataMenuItem;
    this.dataMyOrderItem = dataMyOrderItem;
    this.dataNotificationsItem = dataNotificationsItem;
    this.helperMenuItem = helperMenuItem;
    this.icAddress = icAddress;
    this.icChild = icChild;
    this.icClub = icClub;
    this.icData = icData;
    this.icHelper = icHelper;
    this.icNotice = icNotice;
    this.icOrder = icOrder;
    this.icSettings = icSettings;
    this.icSupport = icSupport;
    this.icWaiting = icWaiting;
    this.iconContainer = iconContainer;
    this.ordersRV = ordersRV;
    this.phoneNumber = phoneNumber;
    this.progressBar = progressBar;
    this.settingMenuItem = settingMenuItem;
    this.starBackground = starBackground;
    this.stars = stars;
    this.supportMenuItem = supportMenuItem;
    this.toolbar = toolbar;
    this.waitingListMenuItem = waitingListMenuItem;
  }

  /**
   * Returns the same view that was passed to bind, typed as the layout's top-level LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent, so the root's layout params are not resolved against
   * any container and the view is left detached.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced to add the
   * root; a null parent is accepted only together with false.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand below keeps the returned view as the layout
    // root; with true, LayoutInflater would return the parent instead and bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so when a required view is missing the exception is thrown
    // after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view, but the cast at the end requires a LinearLayout root; a root of another type
   * can pass every lookup and still fail there with a ClassCastException.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight past the constructor call to the
    // error path, with id still holding the value set just before that lookup.
    missingId: {
      // Lookups run in this fixed order, so if several views are missing only the first one here
      // is reported; for example, with both appBar and toolbar absent, id equals R.id.appBar at
      // the break and the message names appBar.
      id = R.id.addressMenuItem;
      // findChildViewById searches the children of rootView rather than rootView itself; its
      // generic result is assigned to the declared type, so a view of another class under this id
      // fails with a ClassCastException rather than yielding null.
      TextView addressMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (addressMenuItem == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.childrenMenuItem;
      TextView childrenMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (childrenMenuItem == null) {
        break missingId;
      }

      id = R.id.cityLocation;
      TextView cityLocation = ViewBindings.findChildViewById(rootView, id);
      if (cityLocation == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.clubMenuItem;
      TextView clubMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (clubMenuItem == null) {
        break missingId;
      }

      id = R.id.confirmEmailBtn;
      Button confirmEmailBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailBtn == null) {
        break missingId;
      }

      id = R.id.confirmEmailContainer;
      ConstraintLayout confirmEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailContainer == null) {
        break missingId;
      }

      id = R.id.confirmEmailText;
      TextView confirmEmailText = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailText == null) {
        break missingId;
      }

      id = R.id.dataMenuItem;
      TextView dataMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (dataMenuItem == null) {
        break missingId;
      }

      id = R.id.dataMyOrderItem;
      TextView dataMyOrderItem = ViewBindings.findChildViewById(rootView, id);
      if (dataMyOrderItem == null) {
        break missingId;
      }

      id = R.id.dataNotificationsItem;
      TextView dataNotificationsItem = ViewBindings.findChildViewById(rootView, id);
      if (dataNotificationsItem == null) {
        break missingId;
      }

      id = R.id.helperMenuItem;
      TextView helperMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (helperMenuItem == null) {
        break missingId;
      }

      // From here on the ids mix underscore names such as ic_address with camel-case ones such as
      // icData, while the fields are all camel case; the name in an error message follows the id,
      // not the field.
      id = R.id.ic_address;
      ImageView icAddress = ViewBindings.findChildViewById(rootView, id);
      if (icAddress == null) {
        break missingId;
      }

      id = R.id.ic_child;
      ImageView icChild = ViewBindings.findChildViewById(rootView, id);
      if (icChild == null) {
        break missingId;
      }

      id = R.id.ic_club;
      ImageView icClub = ViewBindings.findChildViewById(rootView, id);
      if (icClub == null) {
        break missingId;
      }

      id = R.id.icData;
      ImageView icData = ViewBindings.findChildViewById(rootView, id);
      if (icData == null) {
        break missingId;
      }

      id = R.id.ic_helper;
      ImageView icHelper = ViewBindings.findChildViewById(rootView, id);
      if (icHelper == null) {
        break missingId;
      }

      id = R.id.icNotice;
      ImageView icNotice = ViewBindings.findChildViewById(rootView, id);
      if (icNotice == null) {
        break missingId;
      }

      id = R.id.icOrder;
      ImageView icOrder = ViewBindings.findChildViewById(rootView, id);
      if (icOrder == null) {
        break missingId;
      }

      id = R.id.ic_settings;
      ImageView icSettings = ViewBindings.findChildViewById(rootView, id);
      if (icSettings == null) {
        break missingId;
      }

      id = R.id.ic_support;
      ImageView icSupport = ViewBindings.findChildViewById(rootView, id);
      if (icSupport == null) {
        break missingId;
      }

      id = R.id.ic_waiting;
      ImageView icWaiting = ViewBindings.findChildViewById(rootView, id);
      if (icWaiting == null) {
        break missingId;
      }

      id = R.id.iconContainer;
      LinearLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.ordersRV;
      RecyclerView ordersRV = ViewBindings.findChildViewById(rootView, id);
      if (ordersRV == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.settingMenuItem;
      TextView settingMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuItem == null) {
        break missingId;
      }

      id = R.id.starBackground;
      FrameLayout starBackground = ViewBindings.findChildViewById(rootView, id);
      if (starBackground == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.supportMenuItem;
      TextView supportMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (supportMenuItem == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.waitingListMenuItem;
      TextView waitingListMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (waitingListMenuItem == null) {
        break missingId;
      }

      // Reached only when all thirty-four lookups returned a view, so every argument is non-null.
      return new FragmentProfileBinding((LinearLayout) rootView, addressMenuItem, appBar,
          appVersion, childrenMenuItem, cityLocation, closeBtn, clubMenuItem, confirmEmailBtn,
          confirmEmailContainer, confirmEmailText, dataMenuItem, dataMyOrderItem,
          dataNotificationsItem, helperMenuItem, icAddress, icChild, icClub, icData, icHelper,
          icNotice, icOrder, icSettings, icSupport, icWaiting, iconContainer, ordersRV, phoneNumber,
          progressBar, settingMenuItem, starBackground, stars, supportMenuItem, toolbar,
          waitingListMenuItem);
    }
    // getResourceName turns the numeric id left by the failed lookup into its full resource name
    // for the message, and throws Resources.NotFoundException if these resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the resource name, not as a
    // dedicated exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
