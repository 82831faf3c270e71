/*
 * View binding for the bonus layout. inflate loads the layout, attaches it to parent, then looks
 * up the bonus text and icon by id. The labelled block exits on the first missing child while id
 * still holds that child's id, so the thrown NullPointerException names the resource that was not
 * found.
 */
package app.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import spay.sdk.R;

public final class SpayBonusBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bonusTextView;

  @NonNull
  public final AppCompatImageView bonusIconView;

  @NonNull
  public final ConstraintLayout bonusContainer;

  public SpayBonusBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bonusTextView, @NonNull AppCompatImageView bonusIconView,
      @NonNull ConstraintLayout bonusContainer) {
    this.rootView = rootView;
    this.bonusTextView = bonusTextView;
    this.bonusIconView = bonusIconView;
    this.bonusContainer = bonusContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpayBonusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, which the
    // ConstraintLayout casts below rely on.
    View root = inflater.inflate(R.layout.spay_composite_layout_bonus_view, parent, false);
    // The root is attached before the lookups, so it is still in parent when a missing child makes
    // the method throw.
    parent.addView(root);
    int id;
    missingId: {
      id = R.id.spay_rics_actv_spasibo_bonus;
      AppCompatTextView bonusTextView = ViewBindings.findChildViewById(root, id);
      if (bonusTextView == null) {
        break missingId;
      }

      id = R.id.spay_rics_iv_spasibo_icon;
      AppCompatImageView bonusIconView = ViewBindings.findChildViewById(root, id);
      if (bonusIconView == null) {
        break missingId;
      }

      // bonusContainer is the root itself, so both fields refer to one view, and a root that is
      // not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout bonusContainer = (ConstraintLayout) root;

      return new SpayBonusBinding((ConstraintLayout) root, bonusTextView, bonusIconView,
          bonusContainer);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
