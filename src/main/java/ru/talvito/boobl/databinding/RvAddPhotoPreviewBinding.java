/*
 * Inflates or wraps rv_add_photo_preview and exposes its LinearLayout root together with the
 * closeBtn button and the productImage view. bind looks up the two children in order, and the
 * first one not found stops the lookup and is named in the thrown exception, so a binding object
 * always holds both views.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for rv_add_photo_preview: the root LinearLayout and 2 bound views.
 */
public final class RvAddPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ImageView productImage;

  private RvAddPhotoPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeBtn,
      @NonNull ImageView productImage) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.productImage = productImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvAddPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvAddPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards means the root view reaches bind
    // whether or not it has been added to parent.
    View root = inflater.inflate(R.layout.rv_add_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvAddPhotoPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the message: if both ids were missing, the error would name closeBtn
    // because it is checked first.
    missingId: {
      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // Reassigning id before each lookup keeps it pointing at the view currently being searched
      // for.
      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      return new RvAddPhotoPreviewBinding((LinearLayout) rootView, closeBtn, productImage);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
