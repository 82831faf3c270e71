/*
 * Wraps an inflated or existing rv_load_image_btn view so callers get its FrameLayout root through
 * a typed getter. Both inflate overloads end in bind, which only checks for null and casts the
 * root, since the layout has no child views to look up.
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

/**
 * Binding for rv_load_image_btn: the layout is a single FrameLayout root with no child lookups.
 */
public final class RvLoadImageBtnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private RvLoadImageBtnBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvLoadImageBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvLoadImageBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is done
    // by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_load_image_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvLoadImageBtnBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with a ClassCastException.
    return new RvLoadImageBtnBinding((FrameLayout) rootView);
  }
}
