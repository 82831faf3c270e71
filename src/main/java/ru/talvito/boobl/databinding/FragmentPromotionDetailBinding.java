/*
 * Binds the promotion detail layout by holding a direct, typed reference to each of its named
 * child views, so callers need not look them up again. The inflate overloads build the tree from
 * the layout resource, optionally add it to a parent, and then pass it to bind. bind resolves
 * every required child and only calls the private constructor once all of them are found;
 * otherwise it throws. The root serves both as the value returned by getRoot and as the constraint
 * field.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.joooonho.SelectableRoundedImageView;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * The class is final and its constructor private, so instances come only from bind, directly or
 * through inflate, and every public field is final and assigned exactly once.
 */
public final class FragmentPromotionDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind also passes this same object as the constraint field, so the two
   * always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnFilter;

  @NonNull
  public final Button btnSort;

  @NonNull
  public final Button buttonToPromotion;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final WebView description;

  @NonNull
  public final View div;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final CoordinatorLayout mainContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView promotionConditionBtn;

  /**
   * A second AppBarLayout, separate from appBarLayout; bind finds each under its own id, so both
   * must exist in the layout.
   */
  @NonNull
  public final AppBarLayout promotionContainer;

  @NonNull
  public final SelectableRoundedImageView promotionImage;

  @NonNull
  public final TextView promotionPeriod;

  @NonNull
  public final TextView promotionPreview;

  @NonNull
  public final RecyclerView rvProductsCatalog;

  @NonNull
  public final ConstraintLayout sortButtonBlock;

  @NonNull
  public final FrameLayout starBackground;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Receives views that bind has already resolved; it does no lookups or null checks of its own
   * and relies on bind to pass only non-null views.
   */
  private FragmentPromotionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnFilter, @NonNull Button btnSort,
      @NonNull Button buttonToPromotion, @NonNull ConstraintLayout constraint,
      @NonNull ConstraintLayout container, @NonNull WebView description, @NonNull View div,
      @NonNull TextView emptyMessage, @NonNull LinearLayout imageContainer,
      @NonNull CoordinatorLayout mainContainer, @NonNull ProgressBar progressBar,
      @NonNull TextView promotionConditionBtn, @NonNull AppBarLayout promotionContainer,
      @NonNull SelectableRoundedImageView promotionImage, @NonNull TextView promotionPeriod,
      @NonNull TextView promotionPreview, @NonNull RecyclerView rvProductsCatalog,
      @NonNull ConstraintLayout sortButtonBlock, @NonNull FrameLayout starBackground,
      @NonNull StarsBackgroundView stars, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnFilter = btnFilter;
    this.btnSort = btnSort;
    this.buttonToPromotion = buttonToPromotion;
    this.constraint = constraint;
    this.container = container;
    this.description = description;
    this.div = div;
    this.emptyMessage = emptyMessage;
    this.imageContainer = imageContainer;
    this.mainContainer = mainContainer;
    this.progressBar = progressBar;
    this.promotionConditionBtn = promotionConditionBtn;
    this.promotionContainer = promotionContainer;
    this.promotionImage = promotionImage;
    this.promotionPeriod = promotionPeriod;
    this.promotionPreview = promotionPreview;
    this.rvProductsCatalog = rvProductsCatalog;
    this.sortButtonBlock = sortButtonBlock;
    this.starBackground = starBackground;
    this.stars = stars;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromotionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is inflated detached, so the root element's layout parameters are
    // not built from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromotionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can build the root's layout parameters from it, but
    // attaching is always left to the explicit addView below; when attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_promotion_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a required view is missing the exception is thrown
    // after the root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPromotionDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and falls through to the error path, with
    // id still holding the id whose lookup just failed.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnFilter;
      Button btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btnSort;
      Button btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.buttonToPromotion;
      Button buttonToPromotion = ViewBindings.findChildViewById(rootView, id);
      if (buttonToPromotion == null) {
        break missingId;
      }

      // Not looked up: the root itself becomes constraint, and this cast throws ClassCastException
      // if rootView is not a ConstraintLayout, before the remaining lookups run.
      ConstraintLayout constraint = (ConstraintLayout) rootView;

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.description;
      WebView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.div;
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.emptyMessage;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      LinearLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      CoordinatorLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.promotionConditionBtn;
      TextView promotionConditionBtn = ViewBindings.findChildViewById(rootView, id);
      if (promotionConditionBtn == null) {
        break missingId;
      }

      id = R.id.promotionContainer;
      AppBarLayout promotionContainer = ViewBindings.findChildViewById(rootView, id);
      if (promotionContainer == null) {
        break missingId;
      }

      id = R.id.promotionImage;
      SelectableRoundedImageView promotionImage = ViewBindings.findChildViewById(rootView, id);
      if (promotionImage == null) {
        break missingId;
      }

      id = R.id.promotionPeriod;
      TextView promotionPeriod = ViewBindings.findChildViewById(rootView, id);
      if (promotionPeriod == null) {
        break missingId;
      }

      id = R.id.promotionPreview;
      TextView promotionPreview = ViewBindings.findChildViewById(rootView, id);
      if (promotionPreview == null) {
        break missingId;
      }

      id = R.id.rvProductsCatalog;
      RecyclerView rvProductsCatalog = ViewBindings.findChildViewById(rootView, id);
      if (rvProductsCatalog == null) {
        break missingId;
      }

      id = R.id.sortButtonBlock;
      ConstraintLayout sortButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (sortButtonBlock == null) {
        break missingId;
      }

      id = R.id.starBackground;
      FrameLayout starBackground = ViewBindings.findChildViewById(rootView, id);
      if (starBackground == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all twenty-one child lookups have succeeded.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, which is why rootView and constraint
      // are the same object.
      return new FragmentPromotionDetailBinding((ConstraintLayout) rootView, appBarLayout, btnFilter,
          btnSort, buttonToPromotion, constraint, container, description, div, emptyMessage,
          imageContainer, mainContainer, progressBar, promotionConditionBtn, promotionContainer,
          promotionImage, promotionPeriod, promotionPreview, rvProductsCatalog, sortButtonBlock,
          starBackground, stars, toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id into a name of the form
    // package:id/entry, so a missing btnSort yields a message ending in id/btnSort.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means the caller never gets a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
