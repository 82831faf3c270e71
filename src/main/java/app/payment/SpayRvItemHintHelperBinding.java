/*
 * Inflates the hint row layout and looks up its two required children by id, failing if either is
 * absent. The layout's root must be a ConstraintLayout, because it is cast to one.
 */
package app.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import spay.sdk.R;

/**
 * View binding for a hint row: the hint's text and the button that closes it.
 */
public final class SpayRvItemHintHelperBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final AppCompatImageView spaySrihhAcivDismissHint;

  public SpayRvItemHintHelperBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView hintText,
      @NonNull AppCompatImageView spaySrihhAcivDismissHint) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.spaySrihhAcivDismissHint = spaySrihhAcivDismissHint;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpayRvItemHintHelperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that the layout's own root comes back; attaching, when asked, is done
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.spay_rv_item_hint_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id is reassigned before each lookup so that the exception below names the view that was
    // actually missing.
    int id = R.id.spay_srihh_actv_hint_text;
    AppCompatTextView hintText = ViewBindings.findChildViewById(root, id);
    if (hintText != null) {
      id = R.id.spay_srihh_aciv_dismiss_hint;
      AppCompatImageView dismiss = ViewBindings.findChildViewById(root, id);
      if (dismiss != null) {
        return new SpayRvItemHintHelperBinding((ConstraintLayout) root, hintText, dismiss);
      }
    }
    // Reached when either lookup returned null; the message gives the resource name of that id.
    throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
  }
}
