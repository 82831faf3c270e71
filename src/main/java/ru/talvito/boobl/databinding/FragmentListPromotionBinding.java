/*
 * Wraps an inflated promotion-list layout and gives typed references to its progress bar and
 * recycler view, found once in bind so callers never repeat view lookups. Both inflate overloads
 * build the view tree and then pass it to bind, which either returns a fully populated instance or
 * throws an exception naming the first view it could not find.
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

public final class FragmentListPromotionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView promotionsRV;

  /**
   * Private so that every instance comes from bind, which has already checked that each view is
   * non-null.
   */
  private FragmentListPromotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView promotionsRV) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.promotionsRV = promotionsRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, which is
    // what bind needs; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_list_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListPromotionBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id searched, so when a lookup fails and breaks out, the message below
    // names exactly that view.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.promotionsRV;
      RecyclerView promotionsRV = ViewBindings.findChildViewById(rootView, id);
      if (promotionsRV == null) {
        break missingId;
      }

      return new FragmentListPromotionBinding((ConstraintLayout) rootView, progressBar,
          promotionsRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
