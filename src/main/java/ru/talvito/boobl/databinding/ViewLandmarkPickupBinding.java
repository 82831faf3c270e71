/*
 * Wraps the single ImageView that forms the whole view_landmark_pickup layout, so the binding has
 * no child fields and getRoot is the only view it exposes. inflate builds the layout, adds it to
 * parent only when asked, and passes it to bind. bind checks the root for null and casts it.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.talvito.boobl.R;

public final class ViewLandmarkPickupBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ViewLandmarkPickupBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLandmarkPickupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLandmarkPickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ImageView itself is returned and bound; attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_landmark_pickup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLandmarkPickupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be an ImageView; a view of any other type throws a ClassCastException
    // here.
    return new ViewLandmarkPickupBinding((ImageView) rootView);
  }
}
