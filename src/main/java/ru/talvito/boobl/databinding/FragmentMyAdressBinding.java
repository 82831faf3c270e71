/*
 * Wraps the saved-addresses screen: a RecyclerView for the address list, an app bar with a
 * toolbar, a progress bar, and a FrameLayout holding a StarsBackgroundView, all under a
 * LinearLayout root. The inflate overloads create the view tree and always pass it to bind. bind
 * looks up the six children in declaration order and returns a binding only when every one is
 * present. Otherwise it throws a NullPointerException carrying the resource name of the first
 * missing view.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class FragmentMyAdressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The list view for the screen; its adapter and layout manager are left for callers to set.
   */
  @NonNull
  public final RecyclerView addressRV;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout starBackground;

  /**
   * Typed with the custom StarsBackgroundView class, so the layout must declare this id with that
   * class for the typed lookup in bind to hold.
   */
  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentMyAdressBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView addressRV, @NonNull AppBarLayout appBar,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout starBackground,
      @NonNull StarsBackgroundView stars, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.addressRV = addressRV;
    this.appBar = appBar;
    this.progressBar = progressBar;
    this.starBackground = starBackground;
    this.stars = stars;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAdressBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAdressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. addView below attaches only when asked, and needs a
    // non-null parent in that case.
    View root = inflater.inflate(R.layout.fragment_my_adress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAdressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup exits this block with id holding the missing view's id. The search order
    // here decides which name is reported when several views are absent.
    missingId: {
      id = R.id.addressRV;
      RecyclerView addressRV = ViewBindings.findChildViewById(rootView, id);
      if (addressRV == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.starBackground;
      // starBackground and stars are resolved by separate searches, so stars only needs to lie
      // somewhere below the root for its lookup to succeed, not necessarily inside starBackground.
      FrameLayout starBackground = ViewBindings.findChildViewById(rootView, id);
      if (starBackground == null) {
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

      // Reached only when all six lookups succeed. The root must be a LinearLayout or this cast
      // throws.
      return new FragmentMyAdressBinding((LinearLayout) rootView, addressRV, appBar, progressBar,
          starBackground, stars, toolbar);
    }
    // Converts the remaining id to its resource name, for example package:id/progressBar when the
    // progress bar is missing, before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
