/*
 * Gives typed handles on the fashion detail layout: its CoordinatorLayout root and seven children.
 * These are a FragmentContainerView, a RecyclerView, a progress bar, a toolbar, a ViewPager2 with
 * a ConstraintLayout container, and a NestedScrollView. Creation goes from inflate into bind, or
 * straight into bind for an existing tree. bind constructs the object only when all seven lookups
 * succeed. The fields are final and never reassigned, so one instance always refers to the same
 * views.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;

/**
 * Binding for fragment_fashion_detail: the root CoordinatorLayout and 7 bound views.
 */
public final class FragmentFashionDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as FragmentContainerView, which is a host view for a child fragment.
   */
  @NonNull
  public final FragmentContainerView list;

  @NonNull
  public final RecyclerView previewRw;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ConstraintLayout viewPagerContainer;

  @NonNull
  public final NestedScrollView wpScroll;

  /**
   * Private; bind is the only caller and passes the views in field order.
   */
  private FragmentFashionDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView list, @NonNull RecyclerView previewRw,
      @NonNull ProgressBar progressBar, @NonNull MaterialToolbar toolbar,
      @NonNull ViewPager2 viewPager, @NonNull ConstraintLayout viewPagerContainer,
      @NonNull NestedScrollView wpScroll) {
    this.rootView = rootView;
    this.list = list;
    this.previewRw = previewRw;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.viewPagerContainer = viewPagerContainer;
    this.wpScroll = wpScroll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFashionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFashionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the CoordinatorLayout root that bind later
    // casts. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_fashion_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFashionDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from list to wpScroll. For example, if viewPager is missing, id is
    // R.id.viewPager when the block breaks, and neither viewPagerContainer nor wpScroll is
    // searched.
    missingId: {
      id = R.id.list;
      FragmentContainerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.previewRw;
      RecyclerView previewRw = ViewBindings.findChildViewById(rootView, id);
      if (previewRw == null) {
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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerContainer;
      ConstraintLayout viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      id = R.id.wpScroll;
      NestedScrollView wpScroll = ViewBindings.findChildViewById(rootView, id);
      if (wpScroll == null) {
        break missingId;
      }

      // The CoordinatorLayout cast requires bind to be given this layout's root; other root types
      // throw ClassCastException.
      return new FragmentFashionDetailBinding((CoordinatorLayout) rootView, list, previewRw,
          progressBar, toolbar, viewPager, viewPagerContainer, wpScroll);
    }
    // Builds a message that names the missing view by its full resource name, not its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
