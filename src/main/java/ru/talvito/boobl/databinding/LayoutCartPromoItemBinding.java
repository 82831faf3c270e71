/*
 * Wraps the cart-promo item layout, whose root is a single TextView, so getRoot returns it typed
 * as TextView and no child lookups are needed. inflate delegates to bind.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.talvito.boobl.R;

/**
 * Binding for layout_cart_promo_item: the layout is a single TextView root with no child lookups.
 */
public final class LayoutCartPromoItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutCartPromoItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCartPromoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCartPromoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the TextView itself. Attaching is then manual
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_cart_promo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCartPromoItemBinding bind(@NonNull View rootView) {
    // Explicit null check, because @NonNull is only an annotation and does not stop a null
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextView.
    return new LayoutCartPromoItemBinding((TextView) rootView);
  }
}
