/*
 * Gives typed access to rv_main_recycler_view, a ConstraintLayout holding a title, a TextView
 * named moreButton and a RecyclerView. bind finds the three children in the order moreButton,
 * rvMainRv, title and returns a binding only when all exist. Otherwise it throws with the name of
 * the first one missing. Both inflate overloads funnel into bind, so the same check applies to
 * fresh and existing views.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for rv_main_recycler_view: the root ConstraintLayout and 3 bound views.
 */
public final class RvMainRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a TextView despite its name. bind looks it up as a TextView, so the layout element
   * must be one or a subclass.
   */
  @NonNull
  public final TextView moreButton;

  @NonNull
  public final RecyclerView rvMainRv;

  @NonNull
  public final TextView title;

  private RvMainRecyclerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView moreButton, @NonNull RecyclerView rvMainRv, @NonNull TextView title) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.rvMainRv = rvMainRv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvMainRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvMainRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while the parent still supplies layout params for
    // the ConstraintLayout root.
    View root = inflater.inflate(R.layout.rv_main_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvMainRecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.moreButton;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      // If moreButton was found but this view is missing, id now holds R.id.rvMainRv and that is
      // the name reported.
      id = R.id.rvMainRv;
      RecyclerView rvMainRv = ViewBindings.findChildViewById(rootView, id);
      if (rvMainRv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups succeed.
      return new RvMainRecyclerViewBinding((ConstraintLayout) rootView, moreButton, rvMainRv,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
