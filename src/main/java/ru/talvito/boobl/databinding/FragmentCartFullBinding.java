/*
 * Binds the fragment_cart_full layout: a ConstraintLayout root with a blocker view, a RecyclerView
 * and an included order summary. Plain children are stored as found. The summary's root view is
 * passed to LayoutOrderSummaryBinding.bind, so its own children are reached through the nested
 * binding.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for fragment_cart_full: the root ConstraintLayout and 3 bound views, included layouts
 * bound through their own binding classes.
 */
public final class FragmentCartFullBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View blocker;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds a nested binding object, not a View, built in bind from the view found under
   * R.id.summary.
   */
  @NonNull
  public final LayoutOrderSummaryBinding summary;

  private FragmentCartFullBinding(@NonNull ConstraintLayout rootView, @NonNull View blocker,
      @NonNull RecyclerView recyclerView, @NonNull LayoutOrderSummaryBinding summary) {
    this.rootView = rootView;
    this.blocker = blocker;
    this.recyclerView = recyclerView;
    this.summary = summary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself because attachToRoot is false; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_cart_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCartFullBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blocker;
      View blocker = ViewBindings.findChildViewById(rootView, id);
      if (blocker == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.summary;
      // The lookup yields a generic View, which is then handed to the nested binding. A null here
      // still reports R.id.summary as the missing id.
      View summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }
      LayoutOrderSummaryBinding binding_summary = LayoutOrderSummaryBinding.bind(summary);

      return new FragmentCartFullBinding((ConstraintLayout) rootView, blocker, recyclerView,
          binding_summary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
