/*
 * Wraps fragment_brand_detail, a CoordinatorLayout screen with an app bar, toolbar, filter and
 * sort buttons, a ConstraintLayout block, a progress bar and a RecyclerView. inflate creates the
 * tree and routes it through bind, which finds all seven views by id and returns a binding holding
 * them, or throws naming the first id that is absent. Unlike the ConstraintLayout-rooted bindings,
 * the root here is cast to CoordinatorLayout.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;

/**
 * Binding for fragment_brand_detail: the root CoordinatorLayout and 7 bound views.
 */
public final class FragmentBrandDetailBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout, so getRoot returns that type too.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnFilter;

  @NonNull
  public final Button btnSort;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A ConstraintLayout found beneath the root, separate from the CoordinatorLayout rootView.
   */
  @NonNull
  public final ConstraintLayout sortButtonBlock;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentBrandDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnFilter, @NonNull Button btnSort,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout sortButtonBlock, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnFilter = btnFilter;
    this.btnSort = btnSort;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.sortButtonBlock = sortButtonBlock;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrandDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrandDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the manual addView below runs only when attachToParent is true,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_brand_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrandDetailBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups in field order. For example, with appBarLayout, btnFilter and btnSort present
    // but progressBar missing, the break leaves id as R.id.progressBar, so the error names
    // progressBar even if later views are missing too.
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

      id = R.id.sortButtonBlock;
      ConstraintLayout sortButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (sortButtonBlock == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All seven views exist; the cast throws ClassCastException if the root is not a
      // CoordinatorLayout.
      return new FragmentBrandDetailBinding((CoordinatorLayout) rootView, appBarLayout, btnFilter,
          btnSort, progressBar, recyclerView, sortButtonBlock, toolbar);
    }
    // Resolves id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
