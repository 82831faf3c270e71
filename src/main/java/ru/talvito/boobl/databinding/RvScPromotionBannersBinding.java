/*
 * Binds rv_sc_promotion_banners, a FrameLayout whose single required child is a ViewPager2 with id
 * promotionBannerVp. bind fails with a named exception when the pager is absent and otherwise
 * returns a binding holding it. Both inflate overloads lead to bind.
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
import androidx.viewpager2.widget.ViewPager2;

import ru.talvito.boobl.R;

/**
 * Binding for rv_sc_promotion_banners: the root FrameLayout and 1 bound view.
 */
public final class RvScPromotionBannersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The androidx ViewPager2. bind hands out the instance found in the layout.
   */
  @NonNull
  public final ViewPager2 promotionBannerVp;

  private RvScPromotionBannersBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 promotionBannerVp) {
    this.rootView = rootView;
    this.promotionBannerVp = promotionBannerVp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvScPromotionBannersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvScPromotionBannersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is applied by addView after inflating, so a true flag with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.rv_sc_promotion_banners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvScPromotionBannersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, id is always R.id.promotionBannerVp if the throw below is reached.
      id = R.id.promotionBannerVp;
      ViewPager2 promotionBannerVp = ViewBindings.findChildViewById(rootView, id);
      if (promotionBannerVp == null) {
        break missingId;
      }

      // The FrameLayout cast is the only other check.
      return new RvScPromotionBannersBinding((FrameLayout) rootView, promotionBannerVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
