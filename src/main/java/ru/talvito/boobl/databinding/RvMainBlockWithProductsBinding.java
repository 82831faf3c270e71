/*
 * Holds the title and gridLayout views of rv_main_block_with_products under a LinearLayout root.
 * inflate always inflates detached, optionally adds the root to the parent, then calls bind. bind
 * resolves both children in a fixed order and fails on the first missing one.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for rv_main_block_with_products: the root LinearLayout and 2 bound views.
 */
public final class RvMainBlockWithProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the androidx GridLayout, not android.widget.GridLayout. The layout must use the same
   * class or the lookup in bind fails on the cast.
   */
  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final TextView title;

  private RvMainBlockWithProductsBinding(@NonNull LinearLayout rootView,
      @NonNull GridLayout gridLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.gridLayout = gridLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvMainBlockWithProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvMainBlockWithProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_main_block_with_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvMainBlockWithProductsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run gridLayout first, then title, so when both are missing the message names
    // gridLayout.
    missingId: {
      id = R.id.gridLayout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached when both lookups succeeded; the root cast is the last thing that can fail.
      return new RvMainBlockWithProductsBinding((LinearLayout) rootView, gridLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, for example the fixed prefix
    // followed by the name of R.id.title when only the title is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
