/*
 * Binds the layout_mainvideo_product layout, which has an image, a title, current and old
 * PriceTextView labels and an included offer controls block, all under a ConstraintLayout root.
 * bind looks the children up in a fixed order and turns the offerControls child into a nested
 * LayoutOfferControlsBinding, so callers reach its buttons through that object. Any missing view,
 * here or inside the nested block, stops binding with a NullPointerException that names the ID.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.PriceTextView;

public final class LayoutMainvideoProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * A nested binding whose getRoot is the FrameLayout found under the offerControls ID.
   */
  @NonNull
  public final LayoutOfferControlsBinding offerControls;

  @NonNull
  public final PriceTextView oldPrice;

  @NonNull
  public final PriceTextView price;

  @NonNull
  public final TextView title;

  private LayoutMainvideoProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull LayoutOfferControlsBinding offerControls,
      @NonNull PriceTextView oldPrice, @NonNull PriceTextView price, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.offerControls = offerControls;
    this.oldPrice = oldPrice;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainvideoProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainvideoProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the returned root is this layout even when a parent is given.
    View root = inflater.inflate(R.layout.layout_mainvideo_product, parent, false);
    // A null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainvideoProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.offerControls;
      View offerControls = ViewBindings.findChildViewById(rootView, id);
      if (offerControls == null) {
        break missingId;
      }
      // The nested bind casts the child to FrameLayout and checks its seven views. A failure there
      // is reported under the inner ID, and oldPrice, price and title are then not checked.
      LayoutOfferControlsBinding binding_offerControls = LayoutOfferControlsBinding.bind(offerControls);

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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root.
      return new LayoutMainvideoProductBinding((ConstraintLayout) rootView, image,
          binding_offerControls, oldPrice, price, title);
    }
    // id holds the first ID in this layout that was found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
