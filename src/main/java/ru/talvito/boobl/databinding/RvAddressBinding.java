/*
 * Inflates or wraps rv_address and exposes its LinearLayout root with the address and comment text
 * views and the checkedIcon image. bind looks up the three children one after another and
 * constructs the binding only when all are present; otherwise it throws naming the first absent
 * id. The binding keeps references only and sets no text or visibility itself.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for rv_address: the root LinearLayout and 3 bound views.
 */
public final class RvAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView checkedIcon;

  @NonNull
  public final TextView comment;

  private RvAddressBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull ImageView checkedIcon, @NonNull TextView comment) {
    this.rootView = rootView;
    this.address = address;
    this.checkedIcon = checkedIcon;
    this.comment = comment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; attachment happens on the next lines when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.rv_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvAddressBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a single exit: any failed lookup breaks to the throw with id left
    // at the failing id, so a missing comment leaves id equal to R.id.comment.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.checkedIcon;
      ImageView checkedIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkedIcon == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new RvAddressBinding((LinearLayout) rootView, address, checkedIcon, comment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
