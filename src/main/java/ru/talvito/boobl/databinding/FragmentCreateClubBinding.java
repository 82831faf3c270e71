/*
 * Connects the club creation layout to typed view fields. inflate builds
 * R.layout.fragment_create_club and passes the root to bind, which resolves fourteen descendants
 * by id and reuses the root itself as linear. bind then returns a binding holding them all, or
 * throws naming the first id missing. The binding keeps no state beyond these final references,
 * all fixed when bind succeeds.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

public final class FragmentCreateClubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout barcodeContainer;

  @NonNull
  public final ImageView barcodeImage;

  @NonNull
  public final TextView barcodeNum;

  @NonNull
  public final Button buttonClubRules;

  @NonNull
  public final Button createCardBtn;

  @NonNull
  public final TextView createCardText;

  @NonNull
  public final LinearLayout createContainer;

  @NonNull
  public final ImageView image;

  /**
   * Never looked up by id: it is the root view, so it cannot be missing and always equals
   * getRoot().
   */
  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final NestedScrollView mainScroll;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout starBackground;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so the only way in is bind, after every view has been found non-null.
   */
  private FragmentCreateClubBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout barcodeContainer, @NonNull ImageView barcodeImage,
      @NonNull TextView barcodeNum, @NonNull Button buttonClubRules, @NonNull Button createCardBtn,
      @NonNull TextView createCardText, @NonNull LinearLayout createContainer,
      @NonNull ImageView image, @NonNull LinearLayout linear, @NonNull NestedScrollView mainScroll,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout starBackground,
      @NonNull StarsBackgroundView stars, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.barcodeContainer = barcodeContainer;
    this.barcodeImage = barcodeImage;
    this.barcodeNum = barcodeNum;
    this.buttonClubRules = buttonClubRules;
    this.createCardBtn = createCardBtn;
    this.createCardText = createCardText;
    this.createContainer = createContainer;
    this.image = image;
    this.linear = linear;
    this.mainScroll = mainScroll;
    this.progressBar = progressBar;
    this.starBackground = starBackground;
    this.stars = stars;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateClubBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached tree: there is no parent, so no container layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while parent still shapes the root's layout
    // params. addView then attaches when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_club, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateClubBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so that, after any break, it names the absent view.
    // Checks run in field order, and the first one missing is the one the error message names.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.barcodeContainer;
      LinearLayout barcodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (barcodeContainer == null) {
        break missingId;
      }

      id = R.id.barcodeImage;
      ImageView barcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImage == null) {
        break missingId;
      }

      id = R.id.barcodeNum;
      TextView barcodeNum = ViewBindings.findChildViewById(rootView, id);
      if (barcodeNum == null) {
        break missingId;
      }

      id = R.id.buttonClubRules;
      Button buttonClubRules = ViewBindings.findChildViewById(rootView, id);
      if (buttonClubRules == null) {
        break missingId;
      }

      id = R.id.createCardBtn;
      Button createCardBtn = ViewBindings.findChildViewById(rootView, id);
      if (createCardBtn == null) {
        break missingId;
      }

      id = R.id.createCardText;
      TextView createCardText = ViewBindings.findChildViewById(rootView, id);
      if (createCardText == null) {
        break missingId;
      }

      id = R.id.createContainer;
      LinearLayout createContainer = ViewBindings.findChildViewById(rootView, id);
      if (createContainer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // A plain cast rather than a lookup. A root that is not a LinearLayout throws
      // ClassCastException here, before any later view is searched.
      LinearLayout linear = (LinearLayout) rootView;

      id = R.id.mainScroll;
      NestedScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
      if (mainScroll == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.starBackground;
      FrameLayout starBackground = ViewBindings.findChildViewById(rootView, id);
      if (starBackground == null) {
        break missingId;
      }

      id = R.id.stars;
      // findChildViewById returns its generic type unchecked. A view with this id that is not a
      // StarsBackgroundView therefore fails with ClassCastException at this assignment rather than
      // taking the null branch.
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as linear.
      return new FragmentCreateClubBinding((LinearLayout) rootView, appBar, barcodeContainer,
          barcodeImage, barcodeNum, buttonClubRules, createCardBtn, createCardText,
          createContainer, image, linear, mainScroll, progressBar, starBackground, stars,
          toolbar);
    }
    // Reached only through a break. Resolves the saved id to package:type/name so the exception
    // points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
