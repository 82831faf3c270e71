/*
 * Holds typed references to the ten child views of the rv_shared_cart_product layout, a
 * ConstraintLayout that mixes platform TextViews, a Material divider, a rounded image view and the
 * app's own price and count selector views. The inflate overloads create the layout and pass its
 * root to bind. bind resolves every child by id in a fixed order and either returns a fully
 * populated holder or throws, so callers never get a partly bound instance.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.joooonho.SelectableRoundedImageView;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.CountSelectorView;
import ru.talvito.boobl.presentation.customviews.PriceTextView;

public final class RvSharedCartProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView codeField;

  @NonNull
  public final CountSelectorView countSelector;

  @NonNull
  public final PriceTextView discount;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final SelectableRoundedImageView image;

  @NonNull
  public final PriceTextView oldPrice;

  @NonNull
  public final PriceTextView price;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private RvSharedCartProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView codeField, @NonNull CountSelectorView countSelector,
      @NonNull PriceTextView discount, @NonNull TextView discountText,
      @NonNull MaterialDivider divider, @NonNull SelectableRoundedImageView image,
      @NonNull PriceTextView oldPrice, @NonNull PriceTextView price, @NonNull TextView size,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.codeField = codeField;
    this.countSelector = countSelector;
    this.discount = discount;
    this.discountText = discountText;
    this.divider = divider;
    this.image = image;
    this.oldPrice = oldPrice;
    this.price = price;
    this.size = size;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvSharedCartProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvSharedCartProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used here only for layout params. Adding is left to the check
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rv_shared_cart_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvSharedCartProductBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when the labeled block is left it names
    // the view that was not found.
    int id;
    // Each failed lookup breaks out of this block instead of returning, and the block itself ends
    // in a return, so the code after it runs only after a break.
    missingId: {
      id = R.id.codeField;
      TextView codeField = ViewBindings.findChildViewById(rootView, id);
      if (codeField == null) {
        break missingId;
      }

      id = R.id.countSelector;
      CountSelectorView countSelector = ViewBindings.findChildViewById(rootView, id);
      if (countSelector == null) {
        break missingId;
      }

      id = R.id.discount;
      PriceTextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image;
      SelectableRoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.oldPrice;
      PriceTextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.price;
      PriceTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout fails
      // here with ClassCastException after all ten lookups have succeeded.
      return new RvSharedCartProductBinding((ConstraintLayout) rootView, codeField, countSelector,
          discount, discountText, divider, image, oldPrice, price, size, title);
    }
    // Example: if codeField through image are found but oldPrice is missing, id equals
    // R.id.oldPrice, and the message ends with that id's full resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
