/*
 * Binds the review form layout and exposes fourteen views as non-null fields: the app bar and
 * toolbar, product title, code, size and image, two text inputs, the rating bar, a list, a
 * progress bar, the send button and a star background. An inflate overload inflates the layout and
 * hands the root to bind. bind looks up each id in turn and constructs the binding only after all
 * fourteen are found. Any gap stops the process with a NullPointerException that names the missing
 * id.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.RatingBarView;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Binding for fragment_review: the root CoordinatorLayout and 14 bound views.
 */
public final class FragmentReviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView codeProduct;

  @NonNull
  public final TextInputEditText editTextFieldAboutProduct;

  @NonNull
  public final TextInputEditText editTextFieldName;

  @NonNull
  public final TextView politic;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RatingBarView ratingBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button setReviewBtn;

  @NonNull
  public final TextView sizeProduct;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final TextView titleProduct;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Takes the already found views in the same order bind passes them. The views are stored without
   * re-checking, which is why the constructor stays private.
   */
  private FragmentReviewBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView codeProduct, @NonNull TextInputEditText editTextFieldAboutProduct,
      @NonNull TextInputEditText editTextFieldName, @NonNull TextView politic,
      @NonNull ImageView productImage, @NonNull ProgressBar progressBar,
      @NonNull RatingBarView ratingBar, @NonNull RecyclerView recyclerView,
      @NonNull Button setReviewBtn, @NonNull TextView sizeProduct,
      @NonNull StarsBackgroundView stars, @NonNull TextView titleProduct,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.codeProduct = codeProduct;
    this.editTextFieldAboutProduct = editTextFieldAboutProduct;
    this.editTextFieldName = editTextFieldName;
    this.politic = politic;
    this.productImage = productImage;
    this.progressBar = progressBar;
    this.ratingBar = ratingBar;
    this.recyclerView = recyclerView;
    this.setReviewBtn = setReviewBtn;
    this.sizeProduct = sizeProduct;
    this.stars = stars;
    this.titleProduct = titleProduct;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. The parent only supplies layout params, and
    // attachment is left to addView below.
    View root = inflater.inflate(R.layout.fragment_review, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in alphabetical order, from appBar to toolbar. If several views are missing,
    // only the alphabetically first is reported. For example, with both politic and stars absent,
    // the message names politic.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.codeProduct;
      TextView codeProduct = ViewBindings.findChildViewById(rootView, id);
      if (codeProduct == null) {
        break missingId;
      }

      id = R.id.editTextFieldAboutProduct;
      // The lookup is typed as TextInputEditText, so the view with this id must be that class or a
      // subclass, or the assignment throws ClassCastException.
      TextInputEditText editTextFieldAboutProduct = ViewBindings.findChildViewById(rootView, id);
      if (editTextFieldAboutProduct == null) {
        break missingId;
      }

      id = R.id.editTextFieldName;
      TextInputEditText editTextFieldName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFieldName == null) {
        break missingId;
      }

      id = R.id.politic;
      TextView politic = ViewBindings.findChildViewById(rootView, id);
      if (politic == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      // The view with this id must be a RatingBarView, for the same reason as the typed lookups
      // above.
      RatingBarView ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.setReviewBtn;
      Button setReviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (setReviewBtn == null) {
        break missingId;
      }

      id = R.id.sizeProduct;
      TextView sizeProduct = ViewBindings.findChildViewById(rootView, id);
      if (sizeProduct == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.titleProduct;
      TextView titleProduct = ViewBindings.findChildViewById(rootView, id);
      if (titleProduct == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root passed to bind must be a CoordinatorLayout for this cast to succeed.
      return new FragmentReviewBinding((CoordinatorLayout) rootView, appBar, codeProduct,
          editTextFieldAboutProduct, editTextFieldName, politic, productImage, progressBar,
          ratingBar, recyclerView, setReviewBtn, sizeProduct, stars, titleProduct, toolbar);
    }
    // id holds whichever lookup broke out of the block. Example: a missing setReviewBtn gives a
    // message ending in package:id/setReviewBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
