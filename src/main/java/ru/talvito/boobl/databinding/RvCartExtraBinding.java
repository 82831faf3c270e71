/*
 * Inflates or wraps rv_cart_extra and exposes its LinearLayout root with six children: the add
 * image button, the hint and title text views, the image, and two PriceTextView fields, oldPrice
 * and price. bind looks up the children in that order, updating id each time, and gives up at the
 * first one that is absent, so the thrown message always names exactly one id. Every binding that
 * is returned therefore holds all six views.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.PriceTextView;

/**
 * Binding for rv_cart_extra: the root LinearLayout and 6 bound views.
 */
public final class RvCartExtraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton add;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView image;

  /**
   * Typed as the app's PriceTextView; a view of another class under this id in the layout would
   * fail at the lookup's assignment with ClassCastException.
   */
  @NonNull
  public final PriceTextView oldPrice;

  @NonNull
  public final PriceTextView price;

  @NonNull
  public final TextView title;

  private RvCartExtraBinding(@NonNull LinearLayout rootView, @NonNull ImageButton add,
      @NonNull TextView hint, @NonNull ImageView image, @NonNull PriceTextView oldPrice,
      @NonNull PriceTextView price, @NonNull TextView title) {
    this.rootView = rootView;
    this.add = add;
    this.hint = hint;
    this.image = image;
    this.oldPrice = oldPrice;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvCartExtraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvCartExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root returned here is always the layout root, since attach is false for the inflater;
    // the optional attach follows.
    View root = inflater.inflate(R.layout.rv_cart_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvCartExtraBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives six lookups one shared failure path; for example, a layout lacking
    // both price views breaks at oldPrice, so id is R.id.oldPrice when the exception is built.
    missingId: {
      id = R.id.add;
      ImageButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // oldPrice and price share the PriceTextView type but have separate ids, so each is checked
      // on its own.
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

      // Argument order follows the constructor's parameters: add, hint, image, oldPrice, price,
      // title.
      return new RvCartExtraBinding((LinearLayout) rootView, add, hint, image, oldPrice, price,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
