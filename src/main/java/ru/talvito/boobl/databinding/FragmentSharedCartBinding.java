/*
 * Binds the fragment_shared_cart view tree, checking five required views and exposing them as
 * final fields. The included summary layout is wrapped in its own LayoutOrderSummaryBinding rather
 * than kept as a raw view. inflate builds the tree, optionally adds it to a parent, and passes the
 * root to bind. bind looks each id up in order and either constructs the binding or throws, naming
 * the first missing id.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;

/**
 * Binding for fragment_shared_cart: the root CoordinatorLayout and 5 bound views, included layouts
 * bound through their own binding classes.
 */
public final class FragmentSharedCartBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the binding of the included summary layout, not the included view itself; its child
   * views are reached through this object.
   */
  @NonNull
  public final LayoutOrderSummaryBinding summary;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ProgressBar topProgressBar;

  private FragmentSharedCartBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView recyclerView,
      @NonNull LayoutOrderSummaryBinding summary, @NonNull MaterialToolbar toolbar,
      @NonNull ProgressBar topProgressBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.recyclerView = recyclerView;
    this.summary = summary;
    this.toolbar = toolbar;
    this.topProgressBar = topProgressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharedCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharedCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root itself, which bind
    // expects; with true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_shared_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharedCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.summary;
      // The included layout is looked up as a plain View first, so a missing include is reported
      // by this block under its own id before any typed binding is attempted.
      View summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }
      // Runs before the toolbar and topProgressBar lookups, so any failure raised while binding
      // the included layout surfaces ahead of a missing toolbar.
      LayoutOrderSummaryBinding binding_summary = LayoutOrderSummaryBinding.bind(summary);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topProgressBar;
      ProgressBar topProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (topProgressBar == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a CoordinatorLayout; any other root type
      // fails here with a ClassCastException.
      return new FragmentSharedCartBinding((CoordinatorLayout) rootView, appBarLayout, recyclerView,
          binding_summary, toolbar, topProgressBar);
    }
    // Reached only through a break; getResourceName turns the stored numeric id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
