/*
 * Gives typed access to rv_load_more_btn, whose whole layout is one Button. The one-argument
 * inflate delegates with no parent, and every path ends in bind, which checks for null and casts.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.talvito.boobl.R;

/**
 * Binding for rv_load_more_btn: the layout is a single Button root with no child lookups.
 */
public final class RvLoadMoreBtnBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private RvLoadMoreBtnBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static RvLoadMoreBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are derived from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvLoadMoreBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_load_more_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvLoadMoreBtnBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null from Java callers, so this check turns it into an NPE
    // whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a Button throws ClassCastException.
    return new RvLoadMoreBtnBinding((Button) rootView);
  }
}
