/*
 * View binding for the user data layout. inflate loads the layout into parent and finds the
 * merchant logo and the user icon by id, and it throws NullPointerException with the resource name
 * of the first one missing.
 */
package app.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import spay.sdk.R;
import spay.sdk.view.MerchantLogoCompositeView;

public final class UserDataBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MerchantLogoCompositeView merchantLogoView;

  @NonNull
  public final ShapeableImageView userIconView;

  public UserDataBinding(@NonNull FrameLayout rootView,
      @NonNull MerchantLogoCompositeView merchantLogoView,
      @NonNull ShapeableImageView userIconView) {
    this.rootView = rootView;
    this.merchantLogoView = merchantLogoView;
    this.userIconView = userIconView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDataBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // attachToRoot false makes inflate return the layout root, which is then attached to parent by
    // hand before any child is checked.
    View root = inflater.inflate(R.layout.spay_composite_layout_user_data, parent, false);
    parent.addView(root);
    // The FrameLayout cast runs before the lookups, so a root of another type throws
    // ClassCastException even when both children exist.
    FrameLayout frameLayoutRoot = (FrameLayout) root;
    // id always holds the last id looked up, so after a break it names exactly the child that was
    // missing.
    int id;
    missingId: {
      id = R.id.spay_sclud_iv_logo;
      MerchantLogoCompositeView merchantLogoView = ViewBindings.findChildViewById(root, id);
      if (merchantLogoView == null) {
        break missingId;
      }

      id = R.id.spay_sclud_iv_user_icon;
      ShapeableImageView userIconView = ViewBindings.findChildViewById(root, id);
      if (userIconView == null) {
        break missingId;
      }

      return new UserDataBinding(frameLayoutRoot, merchantLogoView, userIconView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
