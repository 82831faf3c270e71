/*
 * Wraps the support-appeal-list layout so callers reach its children through typed final fields
 * instead of repeated ID lookups. Both inflate overloads end in bind, which finds every required
 * child by ID and passes the root and all children to the private constructor. bind can also be
 * called on a view inflated elsewhere. Construction happens only after every lookup succeeds, so
 * each public field is non-null for the life of the instance.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Binding for fragment_support_appeal_list: the root ConstraintLayout and 9 bound views.
 */
public final class FragmentSupportAppealListBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CardView btnContainer;

  @NonNull
  public final Button createAppealBtn;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView noAppealText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final RecyclerView ticketListRv;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentSupportAppealListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CardView btnContainer, @NonNull Button createAppealBtn,
      @NonNull ImageView image, @NonNull TextView noAppealText, @NonNull ProgressBar progressBar,
      @NonNull StarsBackgroundView stars, @NonNull RecyclerView ticketListRv,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnContainer = btnContainer;
    this.createAppealBtn = createAppealBtn;
    this.image = image;
    this.noAppealText = noAppealText;
    this.progressBar = progressBar;
    this.stars = stars;
    this.ticketListRv = ticketListRv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes have no parent to build layout
   * params from.
   */
  @NonNull
  public static FragmentSupportAppealListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportAppealListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root rather than the parent.
    // Passing parent still lets it build matching layout params, and any attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_support_appeal_list, parent, false);
    // With attachToParent true, a null parent throws NullPointerException here, so attaching
    // requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportAppealListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the ID whose
    // lookup failed. Each step assigns it before searching.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnContainer;
      CardView btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.createAppealBtn;
      Button createAppealBtn = ViewBindings.findChildViewById(rootView, id);
      if (createAppealBtn == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.noAppealText;
      TextView noAppealText = ViewBindings.findChildViewById(rootView, id);
      if (noAppealText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.ticketListRv;
      RecyclerView ticketListRv = ViewBindings.findChildViewById(rootView, id);
      if (ticketListRv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentSupportAppealListBinding((ConstraintLayout) rootView, appBar, btnContainer,
          createAppealBtn, image, noAppealText, progressBar, stars, ticketListRv, toolbar);
    }
    // Example: if appBar is found but btnContainer is not, id still equals R.id.btnContainer, and
    // getResourceName yields a name ending in id/btnContainer for the message. Lookups stop at the
    // first miss, so only one missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
