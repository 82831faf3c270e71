/*
 * Binds the layout_filter_price layout, a LinearLayout root holding two TextViews and an EditText,
 * to typed fields. Both inflate methods lead into bind, which looks up textStart, units and value
 * in that order. It either builds the instance or throws a NullPointerException naming the first
 * absent ID.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class LayoutFilterPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textStart;

  @NonNull
  public final TextView units;

  @NonNull
  public final EditText value;

  private LayoutFilterPriceBinding(@NonNull LinearLayout rootView, @NonNull TextView textStart,
      @NonNull TextView units, @NonNull EditText value) {
    this.rootView = rootView;
    this.textStart = textStart;
    this.units = units;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilterPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here whatever attachToParent is, so the returned root is the inflated
    // LinearLayout rather than parent; parent, if given, only provides layout params.
    View root = inflater.inflate(R.layout.layout_filter_price, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilterPriceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If textStart is missing, id still equals R.id.textStart at the break, so the error names it
    // and units and value are not checked.
    missingId: {
      id = R.id.textStart;
      TextView textStart = ViewBindings.findChildViewById(rootView, id);
      if (textStart == null) {
        break missingId;
      }

      id = R.id.units;
      TextView units = ViewBindings.findChildViewById(rootView, id);
      if (units == null) {
        break missingId;
      }

      id = R.id.value;
      EditText value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if rootView is another type, even
      // after all three children were found.
      return new LayoutFilterPriceBinding((LinearLayout) rootView, textStart, units, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
