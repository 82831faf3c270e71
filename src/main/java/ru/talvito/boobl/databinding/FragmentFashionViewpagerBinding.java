/*
 * Binds the fragment_fashion_viewpager layout to its ConstraintLayout root, a PagesIndicatorView
 * and a ViewPager2, so a caller reaches both views through one object after inflate or bind. bind
 * checks indicators, then viewPager, and builds the object only if both are found.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.PagesIndicatorView;

/**
 * Binding for fragment_fashion_viewpager: the root ConstraintLayout and 2 bound views.
 */
public final class FragmentFashionViewpagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PagesIndicatorView indicators;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentFashionViewpagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PagesIndicatorView indicators, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indicators = indicators;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFashionViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFashionViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here is what makes inflate return the root and not the parent. Attaching, if
    // requested, is done separately.
    View root = inflater.inflate(R.layout.fragment_fashion_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFashionViewpagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // indicators is searched first, so when both views are absent the message reports
      // indicators.
      id = R.id.indicators;
      PagesIndicatorView indicators = ViewBindings.findChildViewById(rootView, id);
      if (indicators == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout.
      return new FragmentFashionViewpagerBinding((ConstraintLayout) rootView, indicators,
          viewPager);
    }
    // Reached only after a break, with id holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
