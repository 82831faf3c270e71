/*
 * Binds the fragment_support_appeal_detail layout, giving final fields for twenty required views
 * under a CoordinatorLayout root. These include toolbar and app bar, status text with a status
 * dot, title, date and description texts, a product block with image, title, code and size, an
 * image RecyclerView, a response container, two buttons, a progress bar, a scroll view and stars.
 * inflate builds the tree and passes its root to bind, which resolves the ids one by one and
 * constructs the binding only if all are present.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Binding for fragment_support_appeal_detail: the root CoordinatorLayout and 20 bound views.
 */
public final class FragmentSupportAppealDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A plain LinearLayout; the binding has no fields for any views placed inside it.
   */
  @NonNull
  public final LinearLayout appealResponseContainer;

  @NonNull
  public final Button closeAppealBtn;

  @NonNull
  public final TextView codeProduct;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionTitle;

  @NonNull
  public final ImageView dotStatus;

  @NonNull
  public final Button goToOrderBtn;

  @NonNull
  public final RecyclerView imageRv;

  /**
   * productContainer, productImage, titleProduct, codeProduct and sizeProduct are each found
   * separately from the root. Their nesting in the layout can therefore change without touching
   * this class, as long as the ids remain.
   */
  @NonNull
  public final LinearLayout productContainer;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView sizeProduct;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleProduct;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Eight of the parameters are TextViews, so a mismatch between this order and the call in bind
   * would swap views without any compile error; both follow the same alphabetical sequence.
   */
  private FragmentSupportAppealDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout appealResponseContainer,
      @NonNull Button closeAppealBtn, @NonNull TextView codeProduct, @NonNull TextView date,
      @NonNull TextView description, @NonNull TextView descriptionTitle,
      @NonNull ImageView dotStatus, @NonNull Button goToOrderBtn, @NonNull RecyclerView imageRv,
      @NonNull LinearLayout productContainer, @NonNull ImageView productImage,
      @NonNull ProgressBar progressBar, @NonNull NestedScrollView scroll,
      @NonNull TextView sizeProduct, @NonNull StarsBackgroundView stars, @NonNull TextView status,
      @NonNull TextView title, @NonNull TextView titleProduct, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appealResponseContainer = appealResponseContainer;
    this.closeAppealBtn = closeAppealBtn;
    this.codeProduct = codeProduct;
    this.date = date;
    this.description = description;
    this.descriptionTitle = descriptionTitle;
    this.dotStatus = dotStatus;
    this.goToOrderBtn = goToOrderBtn;
    this.imageRv = imageRv;
    this.productContainer = productContainer;
    this.productImage = productImage;
    this.progressBar = progressBar;
    this.scroll = scroll;
    this.sizeProduct = sizeProduct;
    this.stars = stars;
    this.status = status;
    this.title = title;
    this.titleProduct = titleProduct;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportAppealDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root is returned detached, with no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportAppealDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root rather than parent,
    // which is what bind needs to search from.
    View root = inflater.inflate(R.layout.fragment_support_appeal_detail, parent, false);
    // When true, parent must not be null; the root is added as its last child before the views are
    // bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportAppealDetailBinding bind(@NonNull View rootView) {
    // Holds the id currently being checked; it is declared before the label so the code after the
    // block can still read it.
    int id;
    // Twenty sequential checks share this single exit. The first null result skips every later
    // lookup, so at most one missing view is reported per call even if several are absent.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appealResponseContainer;
      LinearLayout appealResponseContainer = ViewBindings.findChildViewById(rootView, id);
      if (appealResponseContainer == null) {
        break missingId;
      }

      id = R.id.closeAppealBtn;
      Button closeAppealBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeAppealBtn == null) {
        break missingId;
      }

      id = R.id.codeProduct;
      TextView codeProduct = ViewBindings.findChildViewById(rootView, id);
      if (codeProduct == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionTitle;
      TextView descriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.dotStatus;
      ImageView dotStatus = ViewBindings.findChildViewById(rootView, id);
      if (dotStatus == null) {
        break missingId;
      }

      id = R.id.goToOrderBtn;
      Button goToOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (goToOrderBtn == null) {
        break missingId;
      }

      id = R.id.imageRv;
      RecyclerView imageRv = ViewBindings.findChildViewById(rootView, id);
      if (imageRv == null) {
        break missingId;
      }

      id = R.id.productContainer;
      LinearLayout productContainer = ViewBindings.findChildViewById(rootView, id);
      if (productContainer == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      // progressBar sits midway in the alphabetical order, so if both it and toolbar were missing,
      // only progressBar would be named.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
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

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      // Only reached after all twenty lookups succeed; the argument list follows the constructor's
      // order, and the root is cast to CoordinatorLayout here.
      return new FragmentSupportAppealDetailBinding((CoordinatorLayout) rootView, appBar,
          appealResponseContainer, closeAppealBtn, codeProduct, date, description, descriptionTitle,
          dotStatus, goToOrderBtn, imageRv, productContainer, productImage, progressBar, scroll,
          sizeProduct, stars, status, title, titleProduct, toolbar);
    }
    // Example: if the layout lacks dotStatus, id equals R.id.dotStatus after seven earlier lookups
    // succeeded, and the message appends that id's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
