/*
 * Holds typed references to the image, price and title views of the rv_search_item_product layout,
 * so callers don't look them up by id. Both inflate overloads build the layout and hand the root
 * to bind. bind looks for each child in turn and either returns the binding or throws an exception
 * naming the first id it could not find. getRoot returns the LinearLayout that the three views sit
 * under.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for rv_search_item_product: the root LinearLayout and 3 bound views.
 */
public final class RvSearchItemProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final PriceTextView price;

  @NonNull
  public final TextView title;

  /**
   * Private, so a binding only comes from bind, which has already checked that all three views
   * exist.
   */
  private RvSearchItemProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull PriceTextView price, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvSearchItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvSearchItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, with the parent only supplying layout params. When
    // asked, it is then added to the parent in a separate step.
    View root = inflater.inflate(R.layout.rv_search_item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvSearchItemProductBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. Breaking out of the block therefore leaves id
    // holding the first view that was missing, and the message below reports that one.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      // The root is cast to LinearLayout, so bind expects the root of this layout and not some
      // other view.
      return new RvSearchItemProductBinding((LinearLayout) rootView, image, price, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
