/*
 * Inflates or wraps rv_brand_list and exposes its LinearLayout root with the brandImage image and
 * the brandName and isNotImage text views. Creation always passes through bind, which checks that
 * all three children exist before building the binding, so every field is non-null once an
 * instance exists. A missing child ends creation with an exception rather than a partly filled
 * binding.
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

/**
 * Binding for rv_brand_list: the root LinearLayout and 3 bound views.
 */
public final class RvBrandListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView brandImage;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final TextView isNotImage;

  private RvBrandListBinding(@NonNull LinearLayout rootView, @NonNull ImageView brandImage,
      @NonNull TextView brandName, @NonNull TextView isNotImage) {
    this.rootView = rootView;
    this.brandImage = brandImage;
    this.brandName = brandName;
    this.isNotImage = isNotImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvBrandListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvBrandListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attach is false here; with attach set to true
    // it would return parent instead.
    View root = inflater.inflate(R.layout.rv_brand_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvBrandListBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in field order and stop at the first null; if brandName and isNotImage
    // were both missing, id would be R.id.brandName at the throw.
    missingId: {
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

      id = R.id.isNotImage;
      TextView isNotImage = ViewBindings.findChildViewById(rootView, id);
      if (isNotImage == null) {
        break missingId;
      }

      return new RvBrandListBinding((LinearLayout) rootView, brandImage, brandName, isNotImage);
    }
    // Only the break path reaches here, since the block ends in a return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
