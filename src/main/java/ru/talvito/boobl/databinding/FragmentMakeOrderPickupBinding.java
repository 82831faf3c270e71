/*
 * Wraps the pickup-point layout: a title, a button for changing the pickup point, and a
 * FrameLayout that other content is placed into, all under a LinearLayout root. inflate produces
 * the view tree and always delegates to bind. bind checks the three ids in order and throws a
 * NullPointerException naming the first one that is absent, so a constructed binding never holds
 * null views.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class FragmentMakeOrderPickupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changePickupButton;

  @NonNull
  public final FrameLayout pickupContainer;

  @NonNull
  public final TextView title;

  private FragmentMakeOrderPickupBinding(@NonNull LinearLayout rootView,
      @NonNull Button changePickupButton, @NonNull FrameLayout pickupContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.changePickupButton = changePickupButton;
    this.pickupContainer = pickupContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeOrderPickupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeOrderPickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent's layout params apply. With attachToParent true,
    // the root is added to parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_make_order_pickup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeOrderPickupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code after it, carrying
    // the failing id in id.
    missingId: {
      id = R.id.changePickupButton;
      Button changePickupButton = ViewBindings.findChildViewById(rootView, id);
      if (changePickupButton == null) {
        break missingId;
      }

      id = R.id.pickupContainer;
      FrameLayout pickupContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickupContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Construction happens only after all three views are found. The root cast requires a
      // LinearLayout at the top of the layout.
      return new FragmentMakeOrderPickupBinding((LinearLayout) rootView, changePickupButton,
          pickupContainer, title);
    }
    // If pickupContainer were the missing view, this would build a message ending in a name like
    // package:id/pickupContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
