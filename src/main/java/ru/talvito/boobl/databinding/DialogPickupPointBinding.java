/*
 * Inflates or wraps the pickup-point dialog layout and exposes its return button and a FrameLayout
 * container. inflate passes its root to bind. bind finds both views or throws, naming the one that
 * is missing.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for dialog_pickup_point: the root LinearLayout and 2 bound views.
 */
public final class DialogPickupPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button returnButton;

  @NonNull
  public final FrameLayout shopContainer;

  /**
   * Private: made only by bind, once both views are present.
   */
  private DialogPickupPointBinding(@NonNull LinearLayout rootView, @NonNull Button returnButton,
      @NonNull FrameLayout shopContainer) {
    this.rootView = rootView;
    this.returnButton = returnButton;
    this.shopContainer = shopContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickupPointBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickupPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below, so the returned binding
    // wraps the inflated root.
    View root = inflater.inflate(R.layout.dialog_pickup_point, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickupPointBinding bind(@NonNull View rootView) {
    int id;
    // A break keeps id at the lookup that failed, which the error path reports.
    missingId: {
      id = R.id.returnButton;
      // Searches below the root, never the root itself.
      Button returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      id = R.id.shopContainer;
      FrameLayout shopContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which fails for any other root type.
      return new DialogPickupPointBinding((LinearLayout) rootView, returnButton, shopContainer);
    }
    // Example: if shopContainer is missing, id is R.id.shopContainer and its resource name goes
    // into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
