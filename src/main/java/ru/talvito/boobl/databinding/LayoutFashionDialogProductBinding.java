/*
 * Holds typed references to the views of the layout_fashion_dialog_product layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout with one of the two inflate methods, which
 * both end in bind, or pass an already inflated root straight to bind. bind finds each required
 * child by ID in a fixed order and wraps the offerControls child in a nested
 * LayoutOfferControlsBinding. It then either returns a fully populated instance or throws, naming
 * the first ID it could not find. All fields are final and set once in the private constructor, so
 * an instance never holds a null view.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.PriceTextView;

public final class LayoutFashionDialogProductBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is private, so the root is reached only through that typed accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageButton closeBtnFashionProductInList;

  @NonNull
  public final ConstraintLayout dialogContainer;

  /**
   * A nested binding rather than a view: bind wraps the child found under this ID, so its buttons
   * and labels are reached as offerControls.addToCart and so on.
   */
  @NonNull
  public final LayoutOfferControlsBinding offerControls;

  @NonNull
  public final PriceTextView oldPriceFashionProductInList;

  @NonNull
  public final PriceTextView priceFashionProductInList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleFashionProductInList;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private LayoutFashionDialogProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull ImageButton closeBtnFashionProductInList,
      @NonNull ConstraintLayout dialogContainer, @NonNull LayoutOfferControlsBinding offerControls,
      @NonNull PriceTextView oldPriceFashionProductInList,
      @NonNull PriceTextView priceFashionProductInList, @NonNull ProgressBar progressBar,
      @NonNull TextView titleFashionProductInList) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.closeBtnFashionProductInList = closeBtnFashionProductInList;
    this.dialogContainer = dialogContainer;
    this.offerControls = offerControls;
    this.oldPriceFashionProductInList = oldPriceFashionProductInList;
    this.priceFashionProductInList = priceFashionProductInList;
    this.progressBar = progressBar;
    this.titleFashionProductInList = titleFashionProductInList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFashionDialogProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes produce no LayoutParams until a caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFashionDialogProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when attachToParent is true. The parent only
    // supplies layout params here and the add happens below, so the inflated root, not the parent,
    // is the view that gets bound.
    View root = inflater.inflate(R.layout.layout_fashion_dialog_product, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise parent.addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFashionDialogProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id, so a break out of this labeled block leaves id
    // holding the first missing view, and views after it are never looked up.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.closeBtnFashionProductInList;
      ImageButton closeBtnFashionProductInList = ViewBindings.findChildViewById(rootView, id);
      if (closeBtnFashionProductInList == null) {
        break missingId;
      }

      id = R.id.dialogContainer;
      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.offerControls;
      View offerControls = ViewBindings.findChildViewById(rootView, id);
      if (offerControls == null) {
        break missingId;
      }
      // Binding the included layout can itself throw for a view missing inside offerControls,
      // before the later IDs of this layout are checked.
      LayoutOfferControlsBinding binding_offerControls = LayoutOfferControlsBinding.bind(offerControls);

      id = R.id.oldPriceFashionProductInList;
      PriceTextView oldPriceFashionProductInList = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceFashionProductInList == null) {
        break missingId;
      }

      id = R.id.priceFashionProductInList;
      PriceTextView priceFashionProductInList = ViewBindings.findChildViewById(rootView, id);
      if (priceFashionProductInList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleFashionProductInList;
      TextView titleFashionProductInList = ViewBindings.findChildViewById(rootView, id);
      if (titleFashionProductInList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails with
      // ClassCastException instead of the missing-view error.
      return new LayoutFashionDialogProductBinding((ConstraintLayout) rootView, arrow,
          closeBtnFashionProductInList, dialogContainer, binding_offerControls,
          oldPriceFashionProductInList, priceFashionProductInList, progressBar,
          titleFashionProductInList);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form, so an absent progressBar gives a message ending in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
