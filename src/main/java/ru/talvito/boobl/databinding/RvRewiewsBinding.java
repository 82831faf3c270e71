/*
 * Binds rv_rewiews, a LinearLayout holding a nested LinearLayout called imageBlock, a RatingBar
 * and three TextViews. bind looks up imageBlock, name, ratingBar, review and reviewData in that
 * order, and builds the binding only if all five are found. Any gap ends in an exception naming
 * the first missing id. Both inflate overloads end in bind, so freshly inflated and existing views
 * pass the same check.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for rv_rewiews: the root LinearLayout and 5 bound views.
 */
public final class RvRewiewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout nested inside the root LinearLayout; it is found by id, not by position.
   */
  @NonNull
  public final LinearLayout imageBlock;

  @NonNull
  public final TextView name;

  /**
   * Typed as the framework RatingBar, so the layout must use that class or a subclass.
   */
  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView review;

  @NonNull
  public final TextView reviewData;

  /**
   * Takes five child views plus the root, in the same order bind finds them.
   */
  private RvRewiewsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout imageBlock,
      @NonNull TextView name, @NonNull RatingBar ratingBar, @NonNull TextView review,
      @NonNull TextView reviewData) {
    this.rootView = rootView;
    this.imageBlock = imageBlock;
    this.name = name;
    this.ratingBar = ratingBar;
    this.review = review;
    this.reviewData = reviewData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvRewiewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvRewiewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_rewiews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvRewiewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup. If imageBlock is missing, none of the later four are tried.
      id = R.id.imageBlock;
      LinearLayout imageBlock = ViewBindings.findChildViewById(rootView, id);
      if (imageBlock == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.review;
      TextView review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      // reviewData is checked last, so it is reported only when the other four are all present.
      id = R.id.reviewData;
      TextView reviewData = ViewBindings.findChildViewById(rootView, id);
      if (reviewData == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point.
      return new RvRewiewsBinding((LinearLayout) rootView, imageBlock, name, ratingBar, review,
          reviewData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
