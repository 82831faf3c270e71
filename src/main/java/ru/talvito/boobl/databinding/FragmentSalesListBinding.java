/*
 * Binds the sales list layout, holding the filter and sort buttons, a blocker view, the products
 * and sections lists, and a progress bar as non-null fields. An inflate overload inflates the
 * layout and passes the root to bind, or callers use bind on a view they already hold. bind
 * resolves the six ids in a fixed order and constructs the binding only when all are present.
 * Otherwise it throws, naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for fragment_sales_list: the root ConstraintLayout and 6 bound views.
 */
public final class FragmentSalesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFilter;

  @NonNull
  public final Button btnSort;

  @NonNull
  public final View catalogBlocker;

  @NonNull
  public final RecyclerView productsRV;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView sectionsRV;

  /**
   * Private; every argument has already been null-checked in bind.
   */
  private FragmentSalesListBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFilter,
      @NonNull Button btnSort, @NonNull View catalogBlocker, @NonNull RecyclerView productsRV,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView sectionsRV) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.btnSort = btnSort;
    this.catalogBlocker = catalogBlocker;
    this.productsRV = productsRV;
    this.progressBar = progressBar;
    this.sectionsRV = sectionsRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false means the returned view is always the layout root
    // itself. Any attachment is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sales_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSalesListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. id still holds that lookup's id when control leaves the
    // block.
    missingId: {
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

      id = R.id.catalogBlocker;
      // Typed as a plain View, so any view class under this id is accepted.
      View catalogBlocker = ViewBindings.findChildViewById(rootView, id);
      if (catalogBlocker == null) {
        break missingId;
      }

      id = R.id.productsRV;
      // Two lists are bound, productsRV and sectionsRV, and each is checked separately. A layout
      // missing only sectionsRV still passes every earlier check before failing.
      RecyclerView productsRV = ViewBindings.findChildViewById(rootView, id);
      if (productsRV == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sectionsRV;
      RecyclerView sectionsRV = ViewBindings.findChildViewById(rootView, id);
      if (sectionsRV == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new FragmentSalesListBinding((ConstraintLayout) rootView, btnFilter, btnSort,
          catalogBlocker, productsRV, progressBar, sectionsRV);
    }
    // Example: if btnSort is absent, btnFilter passes, the block breaks with id equal to
    // R.id.btnSort, and the message names package:id/btnSort.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
