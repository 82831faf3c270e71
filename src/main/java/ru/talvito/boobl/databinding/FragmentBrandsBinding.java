/*
 * Gives typed access to the fragment_brands layout: its ConstraintLayout root plus two chip
 * groups, a close icon, a progress bar, a RecyclerView, a NestedScrollView, a search EditText and
 * a toolbar. A caller can call inflate, which builds the view tree and passes its root to bind, or
 * call bind on a tree that already exists. bind looks up each child by id in a fixed order and
 * builds the object only after every lookup has found a view. Every public field is therefore
 * non-null for the life of the object.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;

import ru.talvito.boobl.R;

/**
 * Binding for fragment_brands: the root ConstraintLayout and 8 bound views.
 */
public final class FragmentBrandsBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, so callers get the concrete ConstraintLayout type
   * instead of a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipGroupCyrillic;

  @NonNull
  public final ChipGroup chipGroupLatin;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvBrand;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private FragmentBrandsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup chipGroupCyrillic, @NonNull ChipGroup chipGroupLatin,
      @NonNull ImageView closeIcon, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvBrand,
      @NonNull NestedScrollView scroll, @NonNull EditText searchEditText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.chipGroupCyrillic = chipGroupCyrillic;
    this.chipGroupLatin = chipGroupLatin;
    this.closeIcon = closeIcon;
    this.progressBar = progressBar;
    this.rvBrand = rvBrand;
    this.scroll = scroll;
    this.searchEditText = searchEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrandsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the layout's own root and not the
    // parent. The parent is still given so the root gets layout params built from its attributes.
    View root = inflater.inflate(R.layout.fragment_brands, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrandsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this labeled block leaves id
    // holding the first id that was not found. For example, if chipGroupCyrillic is found but
    // chipGroupLatin is not, the block exits with id equal to R.id.chipGroupLatin and the later
    // views are never searched.
    missingId: {
      id = R.id.chipGroupCyrillic;
      ChipGroup chipGroupCyrillic = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupCyrillic == null) {
        break missingId;
      }

      id = R.id.chipGroupLatin;
      ChipGroup chipGroupLatin = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupLatin == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvBrand;
      RecyclerView rvBrand = ViewBindings.findChildViewById(rootView, id);
      if (rvBrand == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes rootView is the ConstraintLayout root of fragment_brands. Any other root
      // type fails here with a ClassCastException.
      return new FragmentBrandsBinding((ConstraintLayout) rootView, chipGroupCyrillic,
          chipGroupLatin, closeIcon, progressBar, rvBrand, scroll, searchEditText, toolbar);
    }
    // Resolves the failing id to its full resource name, so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
