/*
 * Wraps the fragment_search view tree in one object whose final fields point at six required child
 * views, so callers reach them without repeated lookups. Both inflate overloads build the tree and
 * then pass its root to bind. bind resolves each view by id in a fixed order and constructs the
 * instance only when all of them are found, so a caller never receives a partly filled binding.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.SearchFieldView;

/**
 * Binding for fragment_search: the root CoordinatorLayout and 6 bound views.
 */
public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; it is the same view object passed to bind, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is assigned once in the constructor. Because bind reaches the constructor
   * only after every lookup succeeded, none of them is ever null.
   */
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView nothingFoundHint;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchFieldView searchField;

  @NonNull
  public final Button showAllButton;

  /**
   * Private so that instances come only from bind, which has already checked every argument.
   */
  private FragmentSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull TextView nothingFoundHint,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull SearchFieldView searchField, @NonNull Button showAllButton) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.nothingFoundHint = nothingFoundHint;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchField = searchField;
    this.showAllButton = showAllButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with a null parent the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when a parent is given it only supplies layout
    // parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit. id is set before each lookup, so when a
    // lookup returns null and breaks out, id still names the view that was not found, and later
    // lookups are skipped.
    missingId: {
      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.nothingFoundHint;
      TextView nothingFoundHint = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundHint == null) {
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

      id = R.id.searchField;
      SearchFieldView searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.showAllButton;
      Button showAllButton = ViewBindings.findChildViewById(rootView, id);
      if (showAllButton == null) {
        break missingId;
      }

      return new FragmentSearchBinding((CoordinatorLayout) rootView, buttonContainer,
          nothingFoundHint, progressBar, recyclerView, searchField, showAllButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
