/*
 * Binds the reviews list layout, exposing the app bar, toolbar, progress bar, reviews list and
 * star background as non-null fields. The price block is exposed as a nested binding instead of a
 * view. inflate inflates the layout and delegates to bind. bind checks each id in order, and the
 * price block's root is bound in turn through that nested binding's own bind. The result is a
 * fully populated object, or an exception naming the first view that could not be found.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Binding for fragment_reviews: the root LinearLayout and 6 bound views, included layouts bound
 * through their own binding classes.
 */
public final class FragmentReviewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LayoutDetailBottomPanelBinding priceBlock;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView reviewsRecyclerView;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentReviewsBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LayoutDetailBottomPanelBinding priceBlock, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView reviewsRecyclerView, @NonNull StarsBackgroundView stars,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.priceBlock = priceBlock;
    this.progressBar = progressBar;
    this.reviewsRecyclerView = reviewsRecyclerView;
    this.stars = stars;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens through addView below, never through the inflater. A null parent with
    // attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it pointing at the view that is missing.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.priceBlock;
      // Looked up as a plain View because only its presence is checked here. Its own children are
      // resolved by the nested bind below.
      View priceBlock = ViewBindings.findChildViewById(rootView, id);
      if (priceBlock == null) {
        break missingId;
      }
      // Runs outside the missingId path. If a view inside the price block is missing, the
      // exception comes from this nested bind and names that inner id, not priceBlock.
      LayoutDetailBottomPanelBinding binding_priceBlock = LayoutDetailBottomPanelBinding.bind(priceBlock);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reviewsRecyclerView;
      RecyclerView reviewsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reviewsRecyclerView == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout. The nested binding is stored in place of the raw
      // price block view.
      return new FragmentReviewsBinding((LinearLayout) rootView, appBar, binding_priceBlock,
          progressBar, reviewsRecyclerView, stars, toolbar);
    }
    // Example: if reviewsRecyclerView is absent, id equals R.id.reviewsRecyclerView when the block
    // breaks, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
