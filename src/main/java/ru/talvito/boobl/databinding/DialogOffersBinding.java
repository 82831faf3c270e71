/*
 * Inflates or wraps the offers dialog layout and exposes three buttons, a chip group and a
 * wish-list hint. inflate always routes through bind. bind looks the five views up in declaration
 * order and throws on the first that is not found, so later views are never checked.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import ru.talvito.boobl.R;

/**
 * Binding for dialog_offers: the root LinearLayout and 5 bound views.
 */
public final class DialogOffersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonPickOffer;

  @NonNull
  public final Button buttonToWishList;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final TextView hintInWishList;

  /**
   * Private: only bind builds it, once all five views are present.
   */
  private DialogOffersBinding(@NonNull LinearLayout rootView, @NonNull Button buttonApply,
      @NonNull Button buttonPickOffer, @NonNull Button buttonToWishList,
      @NonNull ChipGroup chipGroup, @NonNull TextView hintInWishList) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonPickOffer = buttonPickOffer;
    this.buttonToWishList = buttonToWishList;
    this.chipGroup = chipGroup;
    this.hintInWishList = hintInWishList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOffersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are ignored during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the root is added separately so bind runs on
    // the inflated root.
    View root = inflater.inflate(R.layout.dialog_offers, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOffersBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup; a break carries the first missing id to the error
    // below.
    missingId: {
      id = R.id.buttonApply;
      // Search covers the descendants of the root, not the root itself.
      Button buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.buttonPickOffer;
      Button buttonPickOffer = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickOffer == null) {
        break missingId;
      }

      id = R.id.buttonToWishList;
      Button buttonToWishList = ViewBindings.findChildViewById(rootView, id);
      if (buttonToWishList == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      // Typed as ChipGroup; a view with this id of another class fails the generic cast.
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.hintInWishList;
      TextView hintInWishList = ViewBindings.findChildViewById(rootView, id);
      if (hintInWishList == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws.
      return new DialogOffersBinding((LinearLayout) rootView, buttonApply, buttonPickOffer,
          buttonToWishList, chipGroup, hintInWishList);
    }
    // Example: if buttonToWishList is missing, chipGroup and hintInWishList are never looked up,
    // and the error names buttonToWishList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
