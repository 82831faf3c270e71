/*
 * Binds the pickup point map layout: a MapKit map view, a location image button and a plain
 * button, all held as non-null fields. Callers get an instance from an inflate overload, which
 * inflates the layout and calls bind, or from bind directly on an existing root. bind checks the
 * ids in order and throws on the first missing one.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yandex.mapkit.mapview.MapView;

import ru.talvito.boobl.R;

/**
 * Binding for fragment_pickup_point_map: the root ConstraintLayout and 3 bound views.
 */
public final class FragmentPickupPointMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageButton myLocation;

  @NonNull
  public final Button showDeliveryCompanyBtn;

  private FragmentPickupPointMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapView mapView, @NonNull ImageButton myLocation,
      @NonNull Button showDeliveryCompanyBtn) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.myLocation = myLocation;
    this.showDeliveryCompanyBtn = showDeliveryCompanyBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickupPointMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickupPointMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps the returned root as the
    // layout's own root view, whether or not it is attached.
    View root = inflater.inflate(R.layout.fragment_pickup_point_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickupPointMapBinding bind(@NonNull View rootView) {
    int id;
    // Checks run mapView, myLocation, showDeliveryCompanyBtn, and the first one missing is the one
    // reported.
    missingId: {
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.myLocation;
      ImageButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.showDeliveryCompanyBtn;
      Button showDeliveryCompanyBtn = ViewBindings.findChildViewById(rootView, id);
      if (showDeliveryCompanyBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentPickupPointMapBinding((ConstraintLayout) rootView, mapView, myLocation,
          showDeliveryCompanyBtn);
    }
    // getResourceName turns the failing numeric id into a readable name, such as
    // package:id/myLocation when the location button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
