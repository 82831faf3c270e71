/*
 * Binds rv_sc_all_discount_product, a FrameLayout root containing one MaterialCardView with id
 * allDiscountProduct. inflate always inflates detached and attaches the root if asked. bind then
 * checks the single child and either returns a binding or throws naming the id.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.talvito.boobl.R;

/**
 * Binding for rv_sc_all_discount_product: the root FrameLayout and 1 bound view.
 */
public final class RvScAllDiscountProductBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the Material Components MaterialCardView, so the layout element with this id must be
   * one or a subclass.
   */
  @NonNull
  public final MaterialCardView allDiscountProduct;

  private RvScAllDiscountProductBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView allDiscountProduct) {
    this.rootView = rootView;
    this.allDiscountProduct = allDiscountProduct;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvScAllDiscountProductBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvScAllDiscountProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_sc_all_discount_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvScAllDiscountProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.allDiscountProduct;
      // The lookup result type follows the variable. A view of another class with this id fails
      // with ClassCastException, not with the missing-view message.
      MaterialCardView allDiscountProduct = ViewBindings.findChildViewById(rootView, id);
      if (allDiscountProduct == null) {
        break missingId;
      }

      return new RvScAllDiscountProductBinding((FrameLayout) rootView, allDiscountProduct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only a missing allDiscountProduct can reach this line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
