/*
 * Binds the layout_detail_prices layout to public fields: twenty child views found by ID, plus the
 * ConstraintLayout root, which is exposed both through getRoot and as containerMainInfo. The
 * children include price, old-price and discount fields, availability texts, brand, rating,
 * product code and title, media buttons, dividers and a promotion container. inflate builds the
 * tree and passes it to bind. bind checks the children one by one in a fixed order and throws a
 * NullPointerException that names the first one absent. Binding only collects references; it sets
 * no text or visibility.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.DetailPageIndicatorView;
import ru.talvito.boobl.presentation.customviews.PriceTextView;
import ru.talvito.boobl.presentation.customviews.RatingBarView;

public final class LayoutDetailPricesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both areAvailable and notAvailable are required and are always bound together. Nothing here
   * picks which one is visible; that is left to whoever uses the binding.
   */
  @NonNull
  public final TextView areAvailable;

  @NonNull
  public final MaterialDivider bottomImageContainerDivider;

  @NonNull
  public final ImageView brandImage;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final TextView codeProduct;

  /**
   * This is not a child. bind assigns the root view itself here, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout containerMainInfo;

  @NonNull
  public final PriceTextView discountField;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final MaterialDivider dividerTwo;

  @NonNull
  public final ImageButton ic360;

  /**
   * This field is filled from R.id.ic_video, so the layout's ID is spelled differently from this
   * field name.
   */
  @NonNull
  public final ImageButton icVideo;

  @NonNull
  public final ConstraintLayout imageIconContainer;

  @NonNull
  public final FrameLayout inStock;

  @NonNull
  public final DetailPageIndicatorView indicators;

  @NonNull
  public final TextView notAvailable;

  @NonNull
  public final PriceTextView oldPriceField;

  @NonNull
  public final PriceTextView priceField;

  @NonNull
  public final LinearLayout promotionContainer;

  @NonNull
  public final RatingBarView ratingBar;

  @NonNull
  public final TextView reviewsAmount;

  @NonNull
  public final TextView titleProduct;

  /**
   * The arguments are positional, and several share a type: three PriceTextView, two
   * MaterialDivider, two ImageButton and two ConstraintLayout. Keep the call in bind in the same
   * order as this list, because swapping two of the same type would still compile.
   */
  private LayoutDetailPricesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView areAvailable, @NonNull MaterialDivider bottomImageContainerDivider,
      @NonNull ImageView brandImage, @NonNull TextView brandName, @NonNull TextView codeProduct,
      @NonNull ConstraintLayout containerMainInfo, @NonNull PriceTextView discountField,
      @NonNull TextView discountText, @NonNull MaterialDivider dividerTwo,
      @NonNull ImageButton ic360, @NonNull ImageButton icVideo,
      @NonNull ConstraintLayout imageIconContainer, @NonNull FrameLayout inStock,
      @NonNull DetailPageIndicatorView indicators, @NonNull TextView notAvailable,
      @NonNull PriceTextView oldPriceField, @NonNull PriceTextView priceField,
      @NonNull LinearLayout promotionContainer, @NonNull RatingBarView ratingBar,
      @NonNull TextView reviewsAmount, @NonNull TextView titleProduct) {
    this.rootView = rootView;
    this.areAvailable = areAvailable;
    this.bottomImageContainerDivider = bottomImageContainerDivider;
    this.brandImage = brandImage;
    this.brandName = brandName;
    this.codeProduct = codeProduct;
    this.containerMainInfo = containerMainInfo;
    this.discountField = discountField;
    this.discountText = discountText;
    this.dividerTwo = dividerTwo;
    this.ic360 = ic360;
    this.icVideo = icVideo;
    this.imageIconContainer = imageIconContainer;
    this.inStock = inStock;
    this.indicators = indicators;
    this.notAvailable = notAvailable;
    this.oldPriceField = oldPriceField;
    this.priceField = priceField;
    this.promotionContainer = promotionContainer;
    this.ratingBar = ratingBar;
    this.reviewsAmount = reviewsAmount;
    this.titleProduct = titleProduct;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailPricesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The caller is responsible for adding getRoot
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailPricesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. The flag is handled by addView below, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_detail_prices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailPricesBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its ID into id, and a break leaves this block with id unchanged.
    // The error below therefore reports the first absent view in check order. For example, with
    // areAvailable through codeProduct present but discountField absent, the message names
    // discountField and none of the later views are searched.
    missingId: {
      id = R.id.areAvailable;
      TextView areAvailable = ViewBindings.findChildViewById(rootView, id);
      if (areAvailable == null) {
        break missingId;
      }

      id = R.id.bottomImageContainerDivider;
      MaterialDivider bottomImageContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomImageContainerDivider == null) {
        break missingId;
      }

      id = R.id.brandImage;
      ImageView brandImage = ViewBindings.findChildViewById(rootView, id);
      if (brandImage == null) {
        break missingId;
      }

      id = R.id.brandName;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.codeProduct;
      TextView codeProduct = ViewBindings.findChildViewById(rootView, id);
      if (codeProduct == null) {
        break missingId;
      }

      // The root is cast here, partway through the lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException after codeProduct is found, before discountField and
      // the rest are checked.
      ConstraintLayout containerMainInfo = (ConstraintLayout) rootView;

      id = R.id.discountField;
      PriceTextView discountField = ViewBindings.findChildViewById(rootView, id);
      if (discountField == null) {
        break missingId;
      }

      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.dividerTwo;
      MaterialDivider dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.ic360;
      ImageButton ic360 = ViewBindings.findChildViewById(rootView, id);
      if (ic360 == null) {
        break missingId;
      }

      // This resource ID uses an underscore, unlike the icVideo field it fills.
      id = R.id.ic_video;
      ImageButton icVideo = ViewBindings.findChildViewById(rootView, id);
      if (icVideo == null) {
        break missingId;
      }

      id = R.id.imageIconContainer;
      ConstraintLayout imageIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageIconContainer == null) {
        break missingId;
      }

      id = R.id.inStock;
      FrameLayout inStock = ViewBindings.findChildViewById(rootView, id);
      if (inStock == null) {
        break missingId;
      }

      id = R.id.indicators;
      DetailPageIndicatorView indicators = ViewBindings.findChildViewById(rootView, id);
      if (indicators == null) {
        break missingId;
      }

      id = R.id.notAvailable;
      TextView notAvailable = ViewBindings.findChildViewById(rootView, id);
      if (notAvailable == null) {
        break missingId;
      }

      id = R.id.oldPriceField;
      PriceTextView oldPriceField = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceField == null) {
        break missingId;
      }

      id = R.id.priceField;
      PriceTextView priceField = ViewBindings.findChildViewById(rootView, id);
      if (priceField == null) {
        break missingId;
      }

      id = R.id.promotionContainer;
      LinearLayout promotionContainer = ViewBindings.findChildViewById(rootView, id);
      if (promotionContainer == null) {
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

      id = R.id.titleProduct;
      TextView titleProduct = ViewBindings.findChildViewById(rootView, id);
      if (titleProduct == null) {
        break missingId;
      }

      // The same root object is passed twice, as rootView and as containerMainInfo.
      return new LayoutDetailPricesBinding((ConstraintLayout) rootView, areAvailable,
          bottomImageContainerDivider, brandImage, brandName, codeProduct, containerMainInfo,
          discountField, discountText, dividerTwo, ic360, icVideo, imageIconContainer, inStock,
          indicators, notAvailable, oldPriceField, priceField, promotionContainer, ratingBar,
          reviewsAmount, titleProduct);
    }
    // getResourceName turns the integer ID into its resource name, so the message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
