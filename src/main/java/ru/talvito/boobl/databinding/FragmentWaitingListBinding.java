/*
 * Exposes the waiting-list layout as typed final fields: a RecyclerView, a progress bar, a nested
 * scroll view, a LinearLayout container, two buttons, a checkbox with its text, further text views
 * and the toolbar views. Both inflate overloads funnel into bind, which runs fourteen lookups in a
 * fixed order. It stops at the first child it cannot find and throws with that ID's resource name;
 * only when all succeed does it call the private constructor. Views are held by reference, so
 * changes made through a field act on the live view.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Binding for fragment_waiting_list: the root CoordinatorLayout and 14 bound views.
 */
public final class FragmentWaitingListBinding implements ViewBinding {
  /**
   * This is the layout root. mainContainer, though also a CoordinatorLayout, is a separate view
   * looked up by its own ID in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button buttonDiscountsAndActions;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final TextView checkboxText;

  @NonNull
  public final Button goToCatalogBtn;

  @NonNull
  public final CoordinatorLayout mainContainer;

  @NonNull
  public final LinearLayout noWaitingListContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final StarsBackgroundView stars;

  /**
   * text and text1 are both TextViews told apart only by ID, so mixing them up in bind would still
   * compile but bind the wrong views.
   */
  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text1;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView waitingRV;

  /**
   * Parameter order must match the argument list in bind. Several neighbours share a type (two
   * Buttons, three TextViews, two CoordinatorLayouts), so a swap would still compile.
   */
  private FragmentWaitingListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Button buttonDiscountsAndActions,
      @NonNull MaterialCheckBox checkbox, @NonNull TextView checkboxText,
      @NonNull Button goToCatalogBtn, @NonNull CoordinatorLayout mainContainer,
      @NonNull LinearLayout noWaitingListContainer, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scroll, @NonNull StarsBackgroundView stars, @NonNull TextView text,
      @NonNull TextView text1, @NonNull MaterialToolbar toolbar, @NonNull RecyclerView waitingRV) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonDiscountsAndActions = buttonDiscountsAndActions;
    this.checkbox = checkbox;
    this.checkboxText = checkboxText;
    this.goToCatalogBtn = goToCatalogBtn;
    this.mainContainer = mainContainer;
    this.noWaitingListContainer = noWaitingListContainer;
    this.progressBar = progressBar;
    this.scroll = scroll;
    this.stars = stars;
    this.text = text;
    this.text1 = text1;
    this.toolbar = toolbar;
    this.waitingRV = waitingRV;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates without a parent and without attaching.
   */
  @NonNull
  public static FragmentWaitingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned View is always the layout root. The parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_waiting_list, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitingListBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; after a break it names the missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the first, starting here
      // with appBar, is reported.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.buttonDiscountsAndActions;
      Button buttonDiscountsAndActions = ViewBindings.findChildViewById(rootView, id);
      if (buttonDiscountsAndActions == null) {
        break missingId;
      }

      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkboxText;
      TextView checkboxText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxText == null) {
        break missingId;
      }

      id = R.id.goToCatalogBtn;
      Button goToCatalogBtn = ViewBindings.findChildViewById(rootView, id);
      if (goToCatalogBtn == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      CoordinatorLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.noWaitingListContainer;
      LinearLayout noWaitingListContainer = ViewBindings.findChildViewById(rootView, id);
      if (noWaitingListContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.waitingRV;
      RecyclerView waitingRV = ViewBindings.findChildViewById(rootView, id);
      if (waitingRV == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The root cast throws ClassCastException
      // if the layout root is not a CoordinatorLayout.
      return new FragmentWaitingListBinding((CoordinatorLayout) rootView, appBar,
          buttonDiscountsAndActions, checkbox, checkboxText, goToCatalogBtn, mainContainer,
          noWaitingListContainer, progressBar, scroll, stars, text, text1, toolbar, waitingRV);
    }
    // Example: with every view present except waitingRV, all thirteen earlier checks pass, id ends
    // as R.id.waitingRV, and the message names that id/waitingRV resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
