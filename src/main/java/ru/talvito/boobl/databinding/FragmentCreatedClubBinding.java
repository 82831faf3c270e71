/*
 * Connects R.layout.fragment_created_club to typed view fields. inflate builds the tree, and bind
 * resolves seven descendants by id and reuses the root as linear. bind then returns the binding or
 * throws naming the first missing id.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;

public final class FragmentCreatedClubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout createdContainer;

  @NonNull
  public final ImageView image;

  /**
   * Holds the root view itself, not a child. bind fills it from rootView, so it matches getRoot().
   */
  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final NestedScrollView mainScroll;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final Button understandBtn;

  /**
   * Only bind calls this, once all seven looked-up views are known non-null.
   */
  private FragmentCreatedClubBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout createdContainer, @NonNull ImageView image, @NonNull LinearLayout linear,
      @NonNull NestedScrollView mainScroll, @NonNull ProgressBar progressBar,
      @NonNull MaterialToolbar toolbar, @NonNull Button understandBtn) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.createdContainer = createdContainer;
    this.image = image;
    this.linear = linear;
    this.mainScroll = mainScroll;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.understandBtn = understandBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatedClubBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatedClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added by hand below, so true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_created_club, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatedClubBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being searched. A break leaves it on the first absent view in this order,
    // which the error then names.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.createdContainer;
      LinearLayout createdContainer = ViewBindings.findChildViewById(rootView, id);
      if (createdContainer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // No search and no null check: the root serves as this view, and the cast throws
      // ClassCastException if it is not a LinearLayout.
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

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.understandBtn;
      Button understandBtn = ViewBindings.findChildViewById(rootView, id);
      if (understandBtn == null) {
        break missingId;
      }

      // The same rootView fills both the root and linear slots.
      return new FragmentCreatedClubBinding((LinearLayout) rootView, appBar, createdContainer,
          image, linear, mainScroll, progressBar, toolbar, understandBtn);
    }
    // Turns the last assigned id into its package:type/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
