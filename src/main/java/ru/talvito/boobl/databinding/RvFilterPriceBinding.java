/*
 * Wraps a price filter section rooted in a ConstraintLayout, holding a title, a RangeSlider, dash
 * and divider views, and two nested LayoutFilterPriceBinding wrappers for max and min. inflate
 * passes the root to bind. bind checks six ids in order and binds each nested layout as soon as
 * its view is found. If any id is missing, it throws with that id's name.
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

import com.google.android.material.slider.RangeSlider;

import ru.talvito.boobl.R;

public final class RvFilterPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dash;

  @NonNull
  public final View divider;

  /**
   * max and min share a binding type but wrap separate included views found under different ids.
   */
  @NonNull
  public final LayoutFilterPriceBinding max;

  @NonNull
  public final LayoutFilterPriceBinding min;

  @NonNull
  public final RangeSlider slider;

  @NonNull
  public final TextView title;

  private RvFilterPriceBinding(@NonNull ConstraintLayout rootView, @NonNull View dash,
      @NonNull View divider, @NonNull LayoutFilterPriceBinding max,
      @NonNull LayoutFilterPriceBinding min, @NonNull RangeSlider slider,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.dash = dash;
    this.divider = divider;
    this.max = max;
    this.min = min;
    this.slider = slider;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvFilterPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvFilterPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag decides attachment, not the inflater; true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.rv_filter_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvFilterPriceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.dash;
      View dash = ViewBindings.findChildViewById(rootView, id);
      if (dash == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.max;
      View max = ViewBindings.findChildViewById(rootView, id);
      if (max == null) {
        break missingId;
      }
      // Bound before min is searched, so a nested failure for max surfaces even if min is also
      // absent.
      LayoutFilterPriceBinding binding_max = LayoutFilterPriceBinding.bind(max);

      id = R.id.min;
      View min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }
      LayoutFilterPriceBinding binding_min = LayoutFilterPriceBinding.bind(min);

      id = R.id.slider;
      // The RangeSlider is only located; its range and values are not touched here.
      RangeSlider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, max before min. Swapping them would still
      // compile because both share a type, and it would silently exchange the two fields.
      return new RvFilterPriceBinding((ConstraintLayout) rootView, dash, divider, binding_max,
          binding_min, slider, title);
    }
    // For example, with dash, divider and max present but min absent, id holds R.id.min here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
