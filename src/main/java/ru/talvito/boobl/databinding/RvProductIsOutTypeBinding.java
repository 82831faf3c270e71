/*
 * Binds rv_product_is_out_type, a LinearLayout with two TextViews, description and name. bind
 * checks description before name and returns a binding only when both are present. Every inflate
 * path ends in that same check.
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

import ru.talvito.boobl.R;

/**
 * Binding for rv_product_is_out_type: the root LinearLayout and 2 bound views.
 */
public final class RvProductIsOutTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both fields are TextViews, so the layout elements with these ids must be TextView or a
   * subclass.
   */
  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  private RvProductIsOutTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.description = description;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvProductIsOutTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvProductIsOutTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_product_is_out_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvProductIsOutTypeBinding bind(@NonNull View rootView) {
    int id;
    // For a layout with name but no description, the first break fires and the message names
    // description; name is never looked up.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, so a wrong root type only shows up after both children
      // were found.
      return new RvProductIsOutTypeBinding((LinearLayout) rootView, description, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
