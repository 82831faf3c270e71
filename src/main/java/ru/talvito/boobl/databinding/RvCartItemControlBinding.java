/*
 * Inflates or wraps rv_cart_item_control and exposes its LinearLayout root with a MaterialCheckBox
 * named checkbox and the deleteSelected and selectAll text views. bind searches for them in that
 * order under the root and builds the binding only if all three exist; the first absent one ends
 * the search and is named in the exception. The binding holds references only and attaches no
 * listeners.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import ru.talvito.boobl.R;

/**
 * Binding for rv_cart_item_control: the root LinearLayout and 3 bound views.
 */
public final class RvCartItemControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final TextView deleteSelected;

  @NonNull
  public final TextView selectAll;

  private RvCartItemControlBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox checkbox, @NonNull TextView deleteSelected,
      @NonNull TextView selectAll) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.deleteSelected = deleteSelected;
    this.selectAll = selectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvCartItemControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvCartItemControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in this call so the inflater returns the layout root; adding to parent is
    // done below when requested.
    View root = inflater.inflate(R.layout.rv_cart_item_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvCartItemControlBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each lookup so that, on a break, it names the missing view; if only
    // selectAll is absent, the message names R.id.selectAll.
    missingId: {
      id = R.id.checkbox;
      // The result is assigned to MaterialCheckBox, so a view of another type under this id fails
      // here with ClassCastException.
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.deleteSelected;
      TextView deleteSelected = ViewBindings.findChildViewById(rootView, id);
      if (deleteSelected == null) {
        break missingId;
      }

      id = R.id.selectAll;
      TextView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      // Reached only after checkbox, deleteSelected and selectAll were all found.
      return new RvCartItemControlBinding((LinearLayout) rootView, checkbox, deleteSelected,
          selectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
