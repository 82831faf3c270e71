/*
 * Wraps the FrameLayout that is the root of the view_landmark_shop layout; no child views are
 * bound, so getRoot is all the binding exposes. inflate builds the layout, adds it to parent only
 * when asked, and hands it to bind, which checks for null and casts.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.talvito.boobl.R;

public final class ViewLandmarkShopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewLandmarkShopBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLandmarkShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLandmarkShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout root is returned and bound; attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_landmark_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLandmarkShopBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws a ClassCastException here.
    return new ViewLandmarkShopBinding((FrameLayout) rootView);
  }
}
