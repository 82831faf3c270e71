/*
 * Wraps a filter value item whose root view is a Chip, exposing that same Chip as title.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

import ru.talvito.boobl.R;

public final class RvFilterValueCommonBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip title;

  private RvFilterValueCommonBinding(@NonNull Chip rootView, @NonNull Chip title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static RvFilterValueCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvFilterValueCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_filter_value_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvFilterValueCommonBinding bind(@NonNull View rootView) {
    // With no child lookup, this explicit check is the only guard against a null root; the message
    // is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // title and the root are the same object, so changes through either field affect one view. A
    // non-Chip root throws ClassCastException.
    Chip title = (Chip) rootView;

    return new RvFilterValueCommonBinding((Chip) rootView, title);
  }
}
