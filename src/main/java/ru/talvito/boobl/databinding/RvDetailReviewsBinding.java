/*
 * Wraps a review row rooted in a ConstraintLayout, exposing its text views, a RatingBarView and a
 * LinearLayout block. Inflating goes through bind, which checks the five child ids in a fixed
 * order. It either returns a fully populated wrapper or throws with the first absent id's name, so
 * callers never see a partly bound instance.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.RatingBarView;

public final class RvDetailReviewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout imageBlock;

  @NonNull
  public final TextView name;

  @NonNull
  public final RatingBarView ratingBar;

  @NonNull
  public final TextView reviewData;

  @NonNull
  public final TextView reviewField;

  /**
   * Private; within this class the only caller is bind, after all five lookups succeed.
   */
  private RvDetailReviewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout imageBlock, @NonNull TextView name, @NonNull RatingBarView ratingBar,
      @NonNull TextView reviewData, @NonNull TextView reviewField) {
    this.rootView = rootView;
    this.imageBlock = imageBlock;
    this.name = name;
    this.ratingBar = ratingBar;
    this.reviewData = reviewData;
    this.reviewField = reviewField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvDetailReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvDetailReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params, and the flag decides attachment. A true flag with a
    // null parent throws from addView.
    View root = inflater.inflate(R.layout.rv_detail_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvDetailReviewsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.imageBlock;
      // The result is assigned to a LinearLayout, so a view of another type under that id fails
      // here with ClassCastException.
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
      RatingBarView ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.reviewData;
      TextView reviewData = ViewBindings.findChildViewById(rootView, id);
      if (reviewData == null) {
        break missingId;
      }

      id = R.id.reviewField;
      TextView reviewField = ViewBindings.findChildViewById(rootView, id);
      if (reviewField == null) {
        break missingId;
      }

      // Every argument is non-null at this point, because each null result left the block early.
      return new RvDetailReviewsBinding((ConstraintLayout) rootView, imageBlock, name, ratingBar,
          reviewData, reviewField);
    }
    // For example, a layout lacking ratingBar stops the search there, and this line resolves
    // R.id.ratingBar to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
