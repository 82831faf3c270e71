/*
 * Gives typed access to the layout_image_frame layout, a MaterialCardView holding an image and two
 * text labels. Either inflate method ends in bind, which finds counter, image and itemCount in
 * that order and reuses the root as imageContainer. It throws, naming the first ID it cannot find.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.talvito.boobl.R;

public final class LayoutImageFrameBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView counter;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialCardView imageContainer;

  @NonNull
  public final TextView itemCount;

  private LayoutImageFrameBinding(@NonNull MaterialCardView rootView, @NonNull TextView counter,
      @NonNull ImageView image, @NonNull MaterialCardView imageContainer,
      @NonNull TextView itemCount) {
    this.rootView = rootView;
    this.counter = counter;
    this.image = image;
    this.imageContainer = imageContainer;
    this.itemCount = itemCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_image_frame, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageFrameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of checks decides the error: with both counter and itemCount missing, only counter
    // is named.
    missingId: {
      id = R.id.counter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // imageContainer is the root card itself rather than a child, so it needs no lookup and
      // leaves id unchanged; a missing itemCount after it is still reported under its own ID.
      MaterialCardView imageContainer = (MaterialCardView) rootView;

      id = R.id.itemCount;
      TextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      // rootView and imageContainer are the same MaterialCardView, and the cast throws
      // ClassCastException for any other root type.
      return new LayoutImageFrameBinding((MaterialCardView) rootView, counter, image, imageContainer,
          itemCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
