/*
 * Binds rv_sc_second_catalog, a LinearLayout with a GridLayout and a TextView named
 * titleSecondLevelCatalog. bind looks up gridLayout first, then the title, and throws naming the
 * first one it cannot find. inflate always ends in bind.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for rv_sc_second_catalog: the root LinearLayout and 2 bound views.
 */
public final class RvScSecondCatalogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the framework android.widget.GridLayout, unlike the androidx GridLayout used for the
   * same id in RvMainBlockWithProductsBinding. Each layout must match its own binding's class.
   */
  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final TextView titleSecondLevelCatalog;

  /**
   * Private; bind is the only caller, after both lookups succeeded.
   */
  private RvScSecondCatalogBinding(@NonNull LinearLayout rootView, @NonNull GridLayout gridLayout,
      @NonNull TextView titleSecondLevelCatalog) {
    this.rootView = rootView;
    this.gridLayout = gridLayout;
    this.titleSecondLevelCatalog = titleSecondLevelCatalog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvScSecondCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvScSecondCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_sc_second_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvScSecondCatalogBinding bind(@NonNull View rootView) {
    int id;
    // If gridLayout is missing, the title is never looked up and the message names gridLayout.
    missingId: {
      id = R.id.gridLayout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.titleSecondLevelCatalog;
      TextView titleSecondLevelCatalog = ViewBindings.findChildViewById(rootView, id);
      if (titleSecondLevelCatalog == null) {
        break missingId;
      }

      return new RvScSecondCatalogBinding((LinearLayout) rootView, gridLayout,
          titleSecondLevelCatalog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
