/*
 * Gives the cart-gifts item layout a typed handle on its LinearLayout root and nothing else.
 * inflate delegates to bind, which only checks and casts the root.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.talvito.boobl.R;

/**
 * Binding for layout_cart_gifts_item: the layout is a single LinearLayout root with no child
 * lookups.
 */
public final class LayoutCartGiftsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutCartGiftsItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCartGiftsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCartGiftsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind gets the layout root. A requested attach then uses addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_cart_gifts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCartGiftsItemBinding bind(@NonNull View rootView) {
    // Rejects null at run time with a NullPointerException naming rootView, since @NonNull alone
    // does not stop it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a LinearLayout causes a ClassCastException here.
    return new LayoutCartGiftsItemBinding((LinearLayout) rootView);
  }
}
