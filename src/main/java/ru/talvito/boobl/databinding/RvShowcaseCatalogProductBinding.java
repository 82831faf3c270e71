/*
 * Binds the rv_showcase_catalog_product layout, a ConstraintLayout with a ViewPager2 and a
 * PagesIndicatorView, price fields, a rating bar, info and size chip groups, a discount banner, a
 * favourite icon and an included offer-controls block. The inflate overloads create the layout and
 * pass its root to bind. bind resolves seventeen children by id in declaration order and returns a
 * holder only when every one is found. The included block is wrapped in its own
 * LayoutOfferControlsBinding, so its inner views are reached through offerControls rather than
 * through fields of this class.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.PagesIndicatorView;
import ru.talvito.boobl.presentation.customviews.PriceTextView;
import ru.talvito.boobl.presentation.customviews.RatingBarView;

public final class RvShowcaseCatalogProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PriceTextView basePrice;

  @NonNull
  public final ConstraintLayout blockInfo;

  @NonNull
  public final ChipGroup chipGroupInfo;

  @NonNull
  public final ChipGroup chipGroupSize;

  /**
   * A plain TextView here, unlike the price fields, which use PriceTextView.
   */
  @NonNull
  public final TextView discount;

  @NonNull
  public final MaterialCardView discountBanner;

  @NonNull
  public final View emptyView;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final PagesIndicatorView indicators;

  /**
   * A nested binding rather than a view; its root is the view with id offerControls in this
   * layout.
   */
  @NonNull
  public final LayoutOfferControlsBinding offerControls;

  @NonNull
  public final PriceTextView price;

  @NonNull
  public final RatingBarView ratingBar;

  @NonNull
  public final TextView reviewsAmount;

  @NonNull
  public final HorizontalScrollView scrollChipSize;

  @NonNull
  public final TextView titleProduct;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ConstraintLayout viewPagerContainer;

  /**
   * Private; bind is the only caller and passes only values that have passed their null checks.
   */
  private RvShowcaseCatalogProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull PriceTextView basePrice, @NonNull ConstraintLayout blockInfo,
      @NonNull ChipGroup chipGroupInfo, @NonNull ChipGroup chipGroupSize,
      @NonNull TextView discount, @NonNull MaterialCardView discountBanner,
      @NonNull View emptyView, @NonNull ImageView favoriteIcon,
      @NonNull PagesIndicatorView indicators, @NonNull LayoutOfferControlsBinding offerControls,
      @NonNull PriceTextView price, @NonNull RatingBarView ratingBar,
      @NonNull TextView reviewsAmount, @NonNull HorizontalScrollView scrollChipSize,
      @NonNull TextView titleProduct, @NonNull ViewPager2 viewPager,
      @NonNull ConstraintLayout viewPagerContainer) {
    this.rootView = rootView;
    this.basePrice = basePrice;
    this.blockInfo = blockInfo;
    this.chipGroupInfo = chipGroupInfo;
    this.chipGroupSize = chipGroupSize;
    this.discount = discount;
    this.discountBanner = discountBanner;
    this.emptyView = emptyView;
    this.favoriteIcon = favoriteIcon;
    this.indicators = indicators;
    this.offerControls = offerControls;
    this.price = price;
    this.ratingBar = ratingBar;
    this.reviewsAmount = reviewsAmount;
    this.scrollChipSize = scrollChipSize;
    this.titleProduct = titleProduct;
    this.viewPager = viewPager;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent, so the inflated root gets no parent-derived layout params
   * and is never attached.
   */
  @NonNull
  public static RvShowcaseCatalogProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvShowcaseCatalogProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params. An attachToParent of true needs
    // a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.rv_showcase_catalog_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvShowcaseCatalogProductBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the error path can name the view that was not
    // found.
    int id;
    // Every failed lookup breaks out to the error path below. Falling through the block never
    // happens, because it ends with a return.
    missingId: {
      id = R.id.basePrice;
      PriceTextView basePrice = ViewBindings.findChildViewById(rootView, id);
      if (basePrice == null) {
        break missingId;
      }

      id = R.id.blockInfo;
      ConstraintLayout blockInfo = ViewBindings.findChildViewById(rootView, id);
      if (blockInfo == null) {
        break missingId;
      }

      id = R.id.chipGroupInfo;
      ChipGroup chipGroupInfo = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupInfo == null) {
        break missingId;
      }

      id = R.id.chipGroupSize;
      ChipGroup chipGroupSize = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSize == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.discountBanner;
      MaterialCardView discountBanner = ViewBindings.findChildViewById(rootView, id);
      if (discountBanner == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.favoriteIcon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.indicators;
      PagesIndicatorView indicators = ViewBindings.findChildViewById(rootView, id);
      if (indicators == null) {
        break missingId;
      }

      id = R.id.offerControls;
      // Looked up as a plain View; its typed children are resolved by the nested binding below.
      View offerControls = ViewBindings.findChildViewById(rootView, id);
      if (offerControls == null) {
        break missingId;
      }
      // Runs only once the include root is found and before the remaining lookups, so the nested
      // holder is built even if a later lookup then fails.
      LayoutOfferControlsBinding binding_offerControls = LayoutOfferControlsBinding.bind(offerControls);

      id = R.id.price;
      PriceTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBarView ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.reviewsAmount;
      TextView reviewsAmount = ViewBindings.findChildViewById(rootView, id);
      if (reviewsAmount == null) {
        break missingId;
      }

      id = R.id.scrollChipSize;
      HorizontalScrollView scrollChipSize = ViewBindings.findChildViewById(rootView, id);
      if (scrollChipSize == null) {
        break missingId;
      }

      id = R.id.titleProduct;
      TextView titleProduct = ViewBindings.findChildViewById(rootView, id);
      if (titleProduct == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The pager and the PagesIndicatorView are looked up separately, and this class only holds
      // the references without connecting one to the other.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerContainer;
      ConstraintLayout viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all seventeen lookups have succeeded.
      return new RvShowcaseCatalogProductBinding((ConstraintLayout) rootView, basePrice, blockInfo,
          chipGroupInfo, chipGroupSize, discount, discountBanner, emptyView, favoriteIcon,
          indicators, binding_offerControls, price, ratingBar, reviewsAmount, scrollChipSize,
          titleProduct, viewPager, viewPagerContainer);
    }
    // Example: with viewPager present but viewPagerContainer absent, the last assignment left id
    // at R.id.viewPagerContainer, so the message names that id's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
