/*
 * Wraps the layout R.layout.fragment_my_children and holds typed references to the six child views
 * that it must contain: an app bar, a toolbar, a RecyclerView, a progress bar, a FrameLayout and a
 * StarsBackgroundView. Both inflate overloads inflate the layout and pass the result to bind. bind
 * looks up every child by id and builds the object through the private constructor. So any
 * instance that exists has all its fields set, and callers can reach the views directly without
 * calling findViewById.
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

public final class FragmentMyChildrenBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed LinearLayout because bind casts the
   * view it receives to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView childrenRV;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout starBackground;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no field is
   * ever null once an instance exists.
   */
  private FragmentMyChildrenBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull RecyclerView childrenRV,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout starBackground,
      @NonNull StarsBackgroundView stars, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.childrenRV = childrenRV;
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
  public static FragmentMyChildrenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyChildrenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can take layout parameters from it; false keeps the
    // inflater from attaching, and the explicit addView below does that instead.
    View root = inflater.inflate(R.layout.fragment_my_children, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyChildrenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the view that was not
    // found; the lookups run in a fixed order, and only the first missing view is reported.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.childrenRV;
      RecyclerView childrenRV = ViewBindings.findChildViewById(rootView, id);
      if (childrenRV == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; a root of any other type makes this cast throw
      // ClassCastException instead of the missing-view error below.
      return new FragmentMyChildrenBinding((LinearLayout) rootView, appBar, childrenRV, progressBar,
          starBackground, stars, toolbar);
    }
    // Turns the numeric id into its full resource name so the exception message names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
