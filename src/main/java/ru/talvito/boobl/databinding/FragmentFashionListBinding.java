/*
 * Wraps the fragment_fashion_list layout with typed fields for its ConstraintLayout root and five
 * children: an app bar, the fashionRv RecyclerView, a progress bar, a StarsBackgroundView and a
 * toolbar. inflate creates the tree and hands the root to bind. bind locates each child by id and
 * either returns a complete instance or throws a NullPointerException naming the first missing id.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Binding for fragment_fashion_list: the root ConstraintLayout and 5 bound views.
 */
public final class FragmentFashionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView fashionRv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentFashionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull RecyclerView fashionRv,
      @NonNull ProgressBar progressBar, @NonNull StarsBackgroundView stars,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fashionRv = fashionRv;
    this.progressBar = progressBar;
    this.stars = stars;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout passed to the constructor, typed concretely for callers.
    return rootView;
  }

  @NonNull
  public static FragmentFashionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFashionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The returned view is the layout root, which is
    // attached below when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fashion_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFashionListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so it always matches the view being searched. A missing
    // fashionRv, for example, exits with id set to R.id.fashionRv before progressBar is tried.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fashionRv;
      RecyclerView fashionRv = ViewBindings.findChildViewById(rootView, id);
      if (fashionRv == null) {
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

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All five views are non-null at this point, matching the @NonNull fields.
      return new FragmentFashionListBinding((ConstraintLayout) rootView, appBar, fashionRv,
          progressBar, stars, toolbar);
    }
    // The message uses the full resource name, which is easier to trace than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
