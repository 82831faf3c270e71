/*
 * Builds a typed holder for rv_location_name by looking up the divider, letter and location views
 * under a LinearLayout root. inflate creates the view tree and hands it to bind. bind either
 * returns a binding with all three views set or throws, so a constructed binding never holds a
 * null field.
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
 * Binding for rv_location_name: the root LinearLayout and 3 bound views.
 */
public final class RvLocationNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * divider is typed as a plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView letter;

  @NonNull
  public final TextView location;

  private RvLocationNameBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView letter, @NonNull TextView location) {
    this.rootView = rootView;
    this.divider = divider;
    this.letter = letter;
    this.location = location;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvLocationNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvLocationNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_location_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvLocationNameBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path with id still holding the
    // view it was looking for. For example, if letter is absent, id equals R.id.letter when the
    // break happens.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.letter;
      // findChildViewById infers its result type from the variable. A view with this id that is
      // not a TextView fails here with a ClassCastException rather than returning null.
      TextView letter = ViewBindings.findChildViewById(rootView, id);
      if (letter == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      return new RvLocationNameBinding((LinearLayout) rootView, divider, letter, location);
    }
    // getResourceName turns the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
