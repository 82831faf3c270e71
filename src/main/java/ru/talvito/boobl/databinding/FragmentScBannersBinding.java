/*
 * Binds the banners layout, whose only bound view is a product image held as a non-null field.
 * inflate inflates the layout and calls bind, which checks that one id and throws if it is absent.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for fragment_sc_banners: the root FrameLayout and 1 bound view.
 */
public final class FragmentScBannersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView productImage;

  private FragmentScBannersBinding(@NonNull FrameLayout rootView, @NonNull ImageView productImage) {
    this.rootView = rootView;
    this.productImage = productImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScBannersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: no container layout params, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScBannersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. addView below does it when asked, and it needs a
    // non-null parent then.
    View root = inflater.inflate(R.layout.fragment_sc_banners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScBannersBinding bind(@NonNull View rootView) {
    int id;
    // Even with a single lookup, the labeled block keeps id set for the exception path.
    missingId: {
      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      // The root passed to bind must be a FrameLayout.
      return new FragmentScBannersBinding((FrameLayout) rootView, productImage);
    }
    // With productImage absent, the message ends with package:id/productImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
