/*
 * Inflates or wraps layout_table_size_header_cell and exposes its FrameLayout root plus the
 * required text view. Both inflate overloads lead to bind, which finds the child by id and either
 * builds the binding or throws naming the missing view.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for layout_table_size_header_cell: the root FrameLayout and 1 bound view.
 */
public final class LayoutTableSizeHeaderCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text;

  private LayoutTableSizeHeaderCellBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTableSizeHeaderCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTableSizeHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent's LayoutParams apply to the root,
    // while the actual addView depends on the caller's flag.
    View root = inflater.inflate(R.layout.layout_table_size_header_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTableSizeHeaderCellBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out of this labelled block on a miss; id still holds the id that failed,
    // so the exception below names the first missing view.
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new LayoutTableSizeHeaderCellBinding((FrameLayout) rootView, text);
    }
    // Reached only after a break; for example, if R.id.text is absent, the message ends with that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
