/*
 * Gives typed access to the layout_specification_product layout: a Material divider and two text
 * views under a ConstraintLayout root. bind resolves the three IDs in order and throws a
 * NullPointerException naming the first one it cannot find. Either inflate overload ends in bind,
 * so every field is set in any instance.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;

import ru.talvito.boobl.R;

public final class LayoutSpecificationProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Material Components divider; bind fails if the view under this ID is a different class.
   */
  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final TextView nameSpecification;

  @NonNull
  public final TextView valueSpecification;

  private LayoutSpecificationProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider divider, @NonNull TextView nameSpecification,
      @NonNull TextView valueSpecification) {
    this.rootView = rootView;
    this.divider = divider;
    this.nameSpecification = nameSpecification;
    this.valueSpecification = valueSpecification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpecificationProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpecificationProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here lets the root's layout parameters be built for it, while the attach
    // itself is left to the flag below.
    View root = inflater.inflate(R.layout.layout_specification_product, parent, false);
    // A true flag requires a non-null parent; otherwise addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpecificationProductBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id still holds the failed ID. If both nameSpecification and
    // valueSpecification are missing, nameSpecification is checked first and is the one reported.
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.nameSpecification;
      TextView nameSpecification = ViewBindings.findChildViewById(rootView, id);
      if (nameSpecification == null) {
        break missingId;
      }

      id = R.id.valueSpecification;
      TextView valueSpecification = ViewBindings.findChildViewById(rootView, id);
      if (valueSpecification == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutSpecificationProductBinding((ConstraintLayout) rootView, divider,
          nameSpecification, valueSpecification);
    }
    // getResourceName builds the full package:type/entry name of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
