/*
 * Gives typed access to the fragment_catalog_one layout: a ConstraintLayout root holding two
 * RecyclerViews, a progress bar, a SearchFieldView and a StarsBackgroundView. inflate builds the
 * view tree and feeds its root to bind, and bind can also be called alone on a tree built
 * elsewhere. Each child is looked up by id in declaration order, and the instance is created only
 * after all five are found.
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

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.SearchFieldView;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Binding for fragment_catalog_one: the root ConstraintLayout and 5 bound views.
 */
public final class FragmentCatalogOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both catalog lists are RecyclerViews and are told apart only by their ids. Swapping the ids in
   * the layout would swap which field points at which list.
   */
  @NonNull
  public final RecyclerView firstCatalogRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchFieldView searchField;

  @NonNull
  public final RecyclerView secondCatalogRecyclerView;

  @NonNull
  public final StarsBackgroundView stars;

  private FragmentCatalogOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView firstCatalogRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull SearchFieldView searchField, @NonNull RecyclerView secondCatalogRecyclerView,
      @NonNull StarsBackgroundView stars) {
    this.rootView = rootView;
    this.firstCatalogRecyclerView = firstCatalogRecyclerView;
    this.progressBar = progressBar;
    this.searchField = searchField;
    this.secondCatalogRecyclerView = secondCatalogRecyclerView;
    this.stars = stars;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_catalog_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogOneBinding bind(@NonNull View rootView) {
    int id;
    // If searchField is absent, for example, the block is left with id set to R.id.searchField,
    // and secondCatalogRecyclerView and stars are never searched.
    missingId: {
      id = R.id.firstCatalogRecyclerView;
      RecyclerView firstCatalogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (firstCatalogRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchField;
      SearchFieldView searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.secondCatalogRecyclerView;
      RecyclerView secondCatalogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondCatalogRecyclerView == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout. A different root type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentCatalogOneBinding((ConstraintLayout) rootView, firstCatalogRecyclerView,
          progressBar, searchField, secondCatalogRecyclerView, stars);
    }
    // getResourceName turns the numeric id into its full resource name for the message. The error
    // is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
