/*
 * Binding for the overall bonus layout, holding its ConstraintLayout root and one
 * SpayBonusCompositeView found by id.
 */
package app.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import spay.sdk.R;
import spay.sdk.view.SpayBonusCompositeView;

public final class SpayBonusCompositeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SpayBonusCompositeView bonusCompositeView;

  public SpayBonusCompositeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpayBonusCompositeView bonusCompositeView) {
    this.rootView = rootView;
    this.bonusCompositeView = bonusCompositeView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpayBonusCompositeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // attachToRoot false makes inflate return the layout root itself. The root is added to parent
    // next, before the lookup, so it stays attached even when the lookup fails.
    View root = inflater.inflate(R.layout.spay_composite_layout_bonus_overall_view, parent, false);
    parent.addView(root);
    int id;
    // With a single lookup, the label only sends a null result to the throw below, whose message
    // carries the resource name of the missing id.
    missingId: {
      id = R.id.spay_sclbov_sbcv_bonuse_count;
      SpayBonusCompositeView bonusCompositeView = ViewBindings.findChildViewById(root, id);
      if (bonusCompositeView == null) {
        break missingId;
      }

      return new SpayBonusCompositeBinding((ConstraintLayout) root, bonusCompositeView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
