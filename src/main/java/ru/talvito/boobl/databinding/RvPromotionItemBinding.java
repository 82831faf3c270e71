/*
 * Binds rv_promotion_item, a ConstraintLayout with an ImageView named image and two TextViews,
 * subTitle and validity. Callers use the public final fields after bind has confirmed all three
 * exist. bind checks image, then subTitle, then validity, and throws naming the first one it
 * cannot find.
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

/**
 * Binding for rv_promotion_item: the root ConstraintLayout and 3 bound views.
 */
public final class RvPromotionItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView validity;

  private RvPromotionItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView subTitle, @NonNull TextView validity) {
    this.rootView = rootView;
    this.image = image;
    this.subTitle = subTitle;
    this.validity = validity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance on every call; no new view is made.
    return rootView;
  }

  @NonNull
  public static RvPromotionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvPromotionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is handed to bind whether or not it was attached, so attaching never
    // changes which views are looked up.
    View root = inflater.inflate(R.layout.rv_promotion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvPromotionItemBinding bind(@NonNull View rootView) {
    int id;
    // A miss on subTitle leaves id as R.id.subTitle and skips validity entirely.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.validity;
      TextView validity = ViewBindings.findChildViewById(rootView, id);
      if (validity == null) {
        break missingId;
      }

      return new RvPromotionItemBinding((ConstraintLayout) rootView, image, subTitle, validity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, which includes the package
    // and type parts as well as the entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
