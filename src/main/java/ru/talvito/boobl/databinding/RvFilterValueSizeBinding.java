/*
 * Inflates or wraps rv_filter_value_size, whose root is itself a Chip; bind performs no child
 * lookup and exposes that same Chip both as the root and as title.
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

/**
 * Binding for rv_filter_value_size: the root Chip and 1 bound view.
 */
public final class RvFilterValueSizeBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  /**
   * Refers to the same object as rootView, so changing title changes the root view.
   */
  @NonNull
  public final Chip title;

  private RvFilterValueSizeBinding(@NonNull Chip rootView, @NonNull Chip title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static RvFilterValueSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvFilterValueSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_filter_value_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvFilterValueSizeBinding bind(@NonNull View rootView) {
    // A null view would otherwise pass both casts below and be stored; this check makes it fail
    // here instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Chip title = (Chip) rootView;

    return new RvFilterValueSizeBinding((Chip) rootView, title);
  }
}
