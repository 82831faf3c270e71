/*
 * Inflates or wraps rv_first_catalog_item and exposes its LinearLayout root with the image, the
 * MaterialCardView imageContainer and the title text view. bind looks up the three in that order
 * and builds the binding only when all are found; otherwise it throws with the resource name of
 * the first missing id. Because the lookup searches the whole tree under the root, image may sit
 * inside imageContainer and still be found.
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

import com.google.android.material.card.MaterialCardView;

import ru.talvito.boobl.R;

/**
 * Binding for rv_first_catalog_item: the root LinearLayout and 3 bound views.
 */
public final class RvFirstCatalogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialCardView imageContainer;

  @NonNull
  public final TextView title;

  private RvFirstCatalogItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull MaterialCardView imageContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.imageContainer = imageContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvFirstCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvFirstCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attach is false; the root is attached
    // separately on request.
    View root = inflater.inflate(R.layout.rv_first_catalog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvFirstCatalogItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw with id set to that view; if imageContainer is
    // missing but image exists, the message names R.id.imageContainer.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      // Assigning to MaterialCardView makes a view of another type under this id fail here.
      MaterialCardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All three children are non-null at this point.
      return new RvFirstCatalogItemBinding((LinearLayout) rootView, image, imageContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
