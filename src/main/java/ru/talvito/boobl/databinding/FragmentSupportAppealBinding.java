/*
 * Binds the fragment_support_appeal layout. Under a ConstraintLayout root it exposes an app bar
 * and toolbar, three TextViews for choosing order, product and theme, a description input, a
 * RecyclerView, a NestedScrollView, a send button, a progress bar and a stars background. inflate
 * produces the root and passes it to bind, which looks up all eleven ids in alphabetical order and
 * builds the instance only if every one resolves. The first id that cannot be found ends the
 * lookup and is reported by resource name in a NullPointerException.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Binding for fragment_support_appeal: the root ConstraintLayout and 11 bound views.
 */
public final class FragmentSupportAppealBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView chooseOrder;

  @NonNull
  public final TextView chooseProduct;

  @NonNull
  public final TextView chooseTheme;

  @NonNull
  public final TextInputEditText editTextFieldDescription;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * scroll and recyclerView are each found independently from the root; the binding does not
   * record which one contains the other.
   */
  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final Button sendAppealBtn;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Parameter order matches field order and the argument order used in bind. A reordering here
   * must be mirrored there, because several parameters share the TextView type and would be
   * silently swapped.
   */
  private FragmentSupportAppealBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TextView chooseOrder, @NonNull TextView chooseProduct,
      @NonNull TextView chooseTheme, @NonNull TextInputEditText editTextFieldDescription,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scroll, @NonNull Button sendAppealBtn,
      @NonNull StarsBackgroundView stars, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.chooseOrder = chooseOrder;
    this.chooseProduct = chooseProduct;
    this.chooseTheme = chooseTheme;
    this.editTextFieldDescription = editTextFieldDescription;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scroll = scroll;
    this.sendAppealBtn = sendAppealBtn;
    this.stars = stars;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportAppealBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent, so the root has no container-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view equal to the layout root; the inflater's own
    // attach would instead return parent.
    View root = inflater.inflate(R.layout.fragment_support_appeal, parent, false);
    // Adding here rather than inside inflate lets bind receive the layout root in both cases;
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportAppealBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before searching, so the variable always names the view being checked,
    // and a break leaves it on the failed one.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.chooseOrder;
      TextView chooseOrder = ViewBindings.findChildViewById(rootView, id);
      if (chooseOrder == null) {
        break missingId;
      }

      id = R.id.chooseProduct;
      TextView chooseProduct = ViewBindings.findChildViewById(rootView, id);
      if (chooseProduct == null) {
        break missingId;
      }

      id = R.id.chooseTheme;
      TextView chooseTheme = ViewBindings.findChildViewById(rootView, id);
      if (chooseTheme == null) {
        break missingId;
      }

      id = R.id.editTextFieldDescription;
      // findChildViewById's result is assigned to the declared type, so a different widget under
      // this id fails with ClassCastException rather than the missing-id message.
      TextInputEditText editTextFieldDescription = ViewBindings.findChildViewById(rootView, id);
      if (editTextFieldDescription == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.sendAppealBtn;
      Button sendAppealBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendAppealBtn == null) {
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

      // Only reached when all eleven views resolved; the root cast requires a ConstraintLayout at
      // the top of the layout.
      return new FragmentSupportAppealBinding((ConstraintLayout) rootView, appBar, chooseOrder,
          chooseProduct, chooseTheme, editTextFieldDescription, progressBar, recyclerView, scroll,
          sendAppealBtn, stars, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
