/*
 * Binds the rv_main_video_banners layout, whose root is itself a ViewPager2, so the field
 * additionalBanner and getRoot return the same object. No child lookup is needed; bind only
 * rejects a null root and casts it.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import ru.talvito.boobl.R;

public final class RvMainVideoBannersBinding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 additionalBanner;

  private RvMainVideoBannersBinding(@NonNull ViewPager2 rootView,
      @NonNull ViewPager2 additionalBanner) {
    this.rootView = rootView;
    this.additionalBanner = additionalBanner;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static RvMainVideoBannersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvMainVideoBannersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_main_video_banners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvMainVideoBannersBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what prevents a binding whose fields
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ViewPager2 fails here with ClassCastException.
    ViewPager2 additionalBanner = (ViewPager2) rootView;

    return new RvMainVideoBannersBinding((ViewPager2) rootView, additionalBanner);
  }
}
