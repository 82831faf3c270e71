/*
 * Inflates or wraps the payment-types dialog layout and exposes the apply button, a RecyclerView
 * and the title. inflate passes the inflated root to bind. bind resolves the three views in order
 * and throws, naming the first missing one.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for dialog_payment_types: the root LinearLayout and 3 bound views.
 */
public final class DialogPaymentTypesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button apply;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Private: callers obtain instances through inflate or bind only.
   */
  private DialogPaymentTypesBinding(@NonNull LinearLayout rootView, @NonNull Button apply,
      @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.apply = apply;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentTypesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added manually when asked, so bind always sees this layout's root.
    View root = inflater.inflate(R.layout.dialog_payment_types, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentTypesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break reports the first view not found.
    missingId: {
      id = R.id.apply;
      // Finds views among the root's descendants only.
      Button apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogPaymentTypesBinding((LinearLayout) rootView, apply, recyclerView, title);
    }
    // Example: if recyclerView is absent, apply is found, title is never searched, and the message
    // names recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
