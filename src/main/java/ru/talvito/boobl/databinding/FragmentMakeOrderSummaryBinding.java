/*
 * Wraps the order-summary layout, which exposes no child views, only its FrameLayout root. inflate
 * creates the view and passes it to bind, which just checks for null and casts.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.talvito.boobl.R;

public final class FragmentMakeOrderSummaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentMakeOrderSummaryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeOrderSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeOrderSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null for addView to work.
    View root = inflater.inflate(R.layout.fragment_make_order_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeOrderSummaryBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation. A null root is reported
    // with the message rootView instead of through a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast succeeds only if the layout's root is a FrameLayout; any other root type throws
    // ClassCastException.
    return new FragmentMakeOrderSummaryBinding((FrameLayout) rootView);
  }
}
