/*
 * Connects R.layout.fragment_detail to typed fields, including eight nested bindings for included
 * sub-layouts. inflate builds the tree, and bind resolves each field by id under the root. Plain
 * views are stored directly. For included layouts, the found view is handed to that layout's own
 * bind, which can throw before this method finishes. The result is a tree of bindings whose fields
 * are all final and set once.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;

public final class FragmentDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A nested binding built from the view found under R.id.detailImage; reach that layout's
   * children through its own fields.
   */
  @NonNull
  public final LayoutDetailImageBinding detailImage;

  @NonNull
  public final TextView infoAssortment;

  @NonNull
  public final TextView infoBattery;

  @NonNull
  public final TextView infoPrice;

  @NonNull
  public final LayoutDetailAboutProductBinding layoutAboutProduct;

  @NonNull
  public final LayoutDetailAccessoriesBinding layoutAccessories;

  @NonNull
  public final LayoutDetailAllBrandProductsBinding layoutAllBrandProducts;

  /**
   * Filled from the view with id layout_bottom_panel, whose snake-case name differs from this
   * field's.
   */
  @NonNull
  public final LayoutDetailBottomPanelBinding layoutBottomPanel;

  @NonNull
  public final LayoutDetailColorBinding layoutChooseColor;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final LayoutDetailPricesBinding layoutDetailPrices;

  @NonNull
  public final LayoutDetailSelectSizeBinding layoutSelectSize;

  @NonNull
  public final NestedScrollView mainScroll;

  @NonNull
  public final LinearLayout offeredProductsBlock;

  @NonNull
  public final ImageButton onTopBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; only bind builds instances, after every view and nested binding has been resolved.
   */
  private FragmentDetailBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LayoutDetailImageBinding detailImage, @NonNull TextView infoAssortment,
      @NonNull TextView infoBattery, @NonNull TextView infoPrice,
      @NonNull LayoutDetailAboutProductBinding layoutAboutProduct,
      @NonNull LayoutDetailAccessoriesBinding layoutAccessories,
      @NonNull LayoutDetailAllBrandProductsBinding layoutAllBrandProducts,
      @NonNull LayoutDetailBottomPanelBinding layoutBottomPanel,
      @NonNull LayoutDetailColorBinding layoutChooseColor,
      @NonNull LinearLayout layoutContainer,
      @NonNull LayoutDetailPricesBinding layoutDetailPrices,
      @NonNull LayoutDetailSelectSizeBinding layoutSelectSize,
      @NonNull NestedScrollView mainScroll, @NonNull LinearLayout offeredProductsBlock,
      @NonNull ImageButton onTopBtn, @NonNull ProgressBar progressBar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.detailImage = detailImage;
    this.infoAssortment = infoAssortment;
    this.infoBattery = infoBattery;
    this.infoPrice = infoPrice;
    this.layoutAboutProduct = layoutAboutProduct;
    this.layoutAccessories = layoutAccessories;
    this.layoutAllBrandProducts = layoutAllBrandProducts;
    this.layoutBottomPanel = layoutBottomPanel;
    this.layoutChooseColor = layoutChooseColor;
    this.layoutContainer = layoutContainer;
    this.layoutDetailPrices = layoutDetailPrices;
    this.layoutSelectSize = layoutSelectSize;
    this.mainScroll = mainScroll;
    this.offeredProductsBlock = offeredProductsBlock;
    this.onTopBtn = onTopBtn;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given, so parent only informs
    // layout params. addView below does the attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it on the absent view. Searches run in field
    // order, and the first missing one is the one reported.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.detailImage;
      // Kept as a plain View: it is only the root of an included layout and is passed straight to
      // the nested bind.
      View detailImage = ViewBindings.findChildViewById(rootView, id);
      if (detailImage == null) {
        break missingId;
      }
      // Delegates to the included layout's binding. Anything that call throws propagates out of
      // this bind unchanged, skipping all later checks.
      LayoutDetailImageBinding binding_detailImage = LayoutDetailImageBinding.bind(detailImage);

      id = R.id.infoAssortment;
      TextView infoAssortment = ViewBindings.findChildViewById(rootView, id);
      if (infoAssortment == null) {
        break missingId;
      }

      id = R.id.infoBattery;
      TextView infoBattery = ViewBindings.findChildViewById(rootView, id);
      if (infoBattery == null) {
        break missingId;
      }

      id = R.id.infoPrice;
      TextView infoPrice = ViewBindings.findChildViewById(rootView, id);
      if (infoPrice == null) {
        break missingId;
      }

      id = R.id.layoutAboutProduct;
      View layoutAboutProduct = ViewBindings.findChildViewById(rootView, id);
      if (layoutAboutProduct == null) {
        break missingId;
      }
      LayoutDetailAboutProductBinding binding_layoutAboutProduct = LayoutDetailAboutProductBinding.bind(layoutAboutProduct);

      id = R.id.layoutAccessories;
      View layoutAccessories = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccessories == null) {
        break missingId;
      }
      LayoutDetailAccessoriesBinding binding_layoutAccessories = LayoutDetailAccessoriesBinding.bind(layoutAccessories);

      id = R.id.layoutAllBrandProducts;
      View layoutAllBrandProducts = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllBrandProducts == null) {
        break missingId;
      }
      LayoutDetailAllBrandProductsBinding binding_layoutAllBrandProducts = LayoutDetailAllBrandProductsBinding.bind(layoutAllBrandProducts);

      // The only lookup whose resource id is in snake case. Renaming the id in the layout means
      // changing this reference to match, or R.id.layout_bottom_panel no longer compiles.
      id = R.id.layout_bottom_panel;
      View layoutBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomPanel == null) {
        break missingId;
      }
      LayoutDetailBottomPanelBinding binding_layoutBottomPanel = LayoutDetailBottomPanelBinding.bind(layoutBottomPanel);

      id = R.id.layoutChooseColor;
      View layoutChooseColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutChooseColor == null) {
        break missingId;
      }
      LayoutDetailColorBinding binding_layoutChooseColor = LayoutDetailColorBinding.bind(layoutChooseColor);

      id = R.id.layoutContainer;
      // A plain LinearLayout looked up directly, not an include, so no nested bind follows.
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layoutDetailPrices;
      View layoutDetailPrices = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailPrices == null) {
        break missingId;
      }
      LayoutDetailPricesBinding binding_layoutDetailPrices = LayoutDetailPricesBinding.bind(layoutDetailPrices);

      id = R.id.layoutSelectSize;
      View layoutSelectSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectSize == null) {
        break missingId;
      }
      LayoutDetailSelectSizeBinding binding_layoutSelectSize = LayoutDetailSelectSizeBinding.bind(layoutSelectSize);

      id = R.id.mainScroll;
      NestedScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
      if (mainScroll == null) {
        break missingId;
      }

      id = R.id.offeredProductsBlock;
      LinearLayout offeredProductsBlock = ViewBindings.findChildViewById(rootView, id);
      if (offeredProductsBlock == null) {
        break missingId;
      }

      id = R.id.onTopBtn;
      ImageButton onTopBtn = ViewBindings.findChildViewById(rootView, id);
      if (onTopBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The constructor receives the nested bindings, not their raw root views, so callers reach
      // included content through binding fields.
      return new FragmentDetailBinding((ConstraintLayout) rootView, appBar, binding_detailImage,
          infoAssortment, infoBattery, infoPrice, binding_layoutAboutProduct,
          binding_layoutAccessories, binding_layoutAllBrandProducts, binding_layoutBottomPanel,
          binding_layoutChooseColor, layoutContainer, binding_layoutDetailPrices,
          binding_layoutSelectSize, mainScroll, offeredProductsBlock, onTopBtn, progressBar, toolbar);
    }
    // Only reached through a break in this method, so it names a view missing from fragment_detail
    // itself, not from an included layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
