/*
 * Binds the fragment_showcase layout. Its CoordinatorLayout root holds an app bar with toolbar,
 * filter and sort buttons, three RecyclerViews, a ViewPager2, a progress bar, a blocker view and a
 * stars background. Twelve views are found by id beneath the root, and the root itself is exposed
 * a second time as coordinator. bind checks ids in alphabetical field order and constructs the
 * object only when every one resolved; otherwise it throws naming the first missing id.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Binding for fragment_showcase: the root CoordinatorLayout and 13 bound views.
 */
public final class FragmentShowcaseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Typed as a plain View, so only View methods are available on it through this field.
   */
  @NonNull
  public final View blocker;

  @NonNull
  public final Button btnFilter;

  @NonNull
  public final Button btnSort;

  /**
   * Refers to the same object as rootView and getRoot; it is not a separate nested layout.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * rvProductsCatalog, rvShowcaseCategory and rvShowcaseTags are three independent RecyclerViews.
   * Nothing here sets an adapter or layout manager, so the caller must configure each one.
   */
  @NonNull
  public final RecyclerView rvProductsCatalog;

  @NonNull
  public final RecyclerView rvShowcaseCategory;

  @NonNull
  public final RecyclerView rvShowcaseTags;

  @NonNull
  public final ConstraintLayout sortButtonBlock;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameters follow field order; coordinator and rootView receive the same object from bind.
   */
  private FragmentShowcaseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull View blocker, @NonNull Button btnFilter,
      @NonNull Button btnSort, @NonNull CoordinatorLayout coordinator,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvProductsCatalog,
      @NonNull RecyclerView rvShowcaseCategory, @NonNull RecyclerView rvShowcaseTags,
      @NonNull ConstraintLayout sortButtonBlock, @NonNull StarsBackgroundView stars,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.blocker = blocker;
    this.btnFilter = btnFilter;
    this.btnSort = btnSort;
    this.coordinator = coordinator;
    this.progressBar = progressBar;
    this.rvProductsCatalog = rvProductsCatalog;
    this.rvShowcaseCategory = rvShowcaseCategory;
    this.rvShowcaseTags = rvShowcaseTags;
    this.sortButtonBlock = sortButtonBlock;
    this.stars = stars;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowcaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowcaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, which bind expects, rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_showcase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowcaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.btnFilter;
      Button btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btnSort;
      Button btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's descendants, so this view is taken
      // from the root itself by a cast instead. It can never trigger the missing-id exit, only a
      // ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvProductsCatalog;
      RecyclerView rvProductsCatalog = ViewBindings.findChildViewById(rootView, id);
      if (rvProductsCatalog == null) {
        break missingId;
      }

      id = R.id.rvShowcaseCategory;
      RecyclerView rvShowcaseCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvShowcaseCategory == null) {
        break missingId;
      }

      id = R.id.rvShowcaseTags;
      RecyclerView rvShowcaseTags = ViewBindings.findChildViewById(rootView, id);
      if (rvShowcaseTags == null) {
        break missingId;
      }

      id = R.id.sortButtonBlock;
      ConstraintLayout sortButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (sortButtonBlock == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast a second time here for rootView, so both fields hold the same
      // CoordinatorLayout.
      return new FragmentShowcaseBinding((CoordinatorLayout) rootView, appBarLayout, blocker,
          btnFilter, btnSort, coordinator, progressBar, rvProductsCatalog, rvShowcaseCategory,
          rvShowcaseTags, sortButtonBlock, stars, toolbar, viewPager);
    }
    // id still holds the value of the lookup that failed. For instance, if btnSort is absent,
    // appBarLayout, blocker and btnFilter were found, id is R.id.btnSort, and the message ends
    // with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
