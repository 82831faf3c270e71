/*
 * Binds the layout_detail_select_size layout under a ConstraintLayout root: four Chip views, a
 * ChipGroup, two TextViews and a Button. inflate builds the tree and passes it to bind. bind looks
 * up the eight children in a fixed order and builds the binding only when all are found. If one is
 * absent, it throws a NullPointerException that names it.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import ru.talvito.boobl.R;

public final class LayoutDetailSelectSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * chip1 to chip4 are filled from R.id.chip_1 to R.id.chip_4, so the IDs carry an underscore the
   * field names lack. The binding holds exactly these four chips; any chip added to chipGroup
   * later has no field here.
   */
  @NonNull
  public final Chip chip1;

  @NonNull
  public final Chip chip2;

  @NonNull
  public final Chip chip3;

  @NonNull
  public final Chip chip4;

  /**
   * chipGroup is found independently of the chips. bind does not check that the four chips sit
   * inside it.
   */
  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final TextView onHeightSize;

  @NonNull
  public final Button showTableSize;

  @NonNull
  public final TextView titleAccessories;

  /**
   * The first four view arguments are all Chip, and they are assigned by position. Keep them in
   * chip1 to chip4 order when calling, because a swap compiles silently.
   */
  private LayoutDetailSelectSizeBinding(@NonNull ConstraintLayout rootView, @NonNull Chip chip1,
      @NonNull Chip chip2, @NonNull Chip chip3, @NonNull Chip chip4,
      @NonNull ChipGroup chipGroup, @NonNull TextView onHeightSize,
      @NonNull Button showTableSize, @NonNull TextView titleAccessories) {
    this.rootView = rootView;
    this.chip1 = chip1;
    this.chip2 = chip2;
    this.chip3 = chip3;
    this.chip4 = chip4;
    this.chipGroup = chipGroup;
    this.onHeightSize = onHeightSize;
    this.showTableSize = showTableSize;
    this.titleAccessories = titleAccessories;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailSelectSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving placement of getRoot to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailSelectSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is never passed to the inflater. Attaching is done by addView below, which throws
    // if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_detail_select_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailSelectSizeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup and kept on break, so the error names the first absent
    // view. For example, if chip_1 and chip_2 are found but chip_3 is not, the message names
    // chip_3, and chip_4 and the rest are not searched.
    missingId: {
      id = R.id.chip_1;
      Chip chip1 = ViewBindings.findChildViewById(rootView, id);
      if (chip1 == null) {
        break missingId;
      }

      id = R.id.chip_2;
      Chip chip2 = ViewBindings.findChildViewById(rootView, id);
      if (chip2 == null) {
        break missingId;
      }

      id = R.id.chip_3;
      Chip chip3 = ViewBindings.findChildViewById(rootView, id);
      if (chip3 == null) {
        break missingId;
      }

      id = R.id.chip_4;
      Chip chip4 = ViewBindings.findChildViewById(rootView, id);
      if (chip4 == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.onHeightSize;
      TextView onHeightSize = ViewBindings.findChildViewById(rootView, id);
      if (onHeightSize == null) {
        break missingId;
      }

      id = R.id.showTableSize;
      Button showTableSize = ViewBindings.findChildViewById(rootView, id);
      if (showTableSize == null) {
        break missingId;
      }

      id = R.id.titleAccessories;
      TextView titleAccessories = ViewBindings.findChildViewById(rootView, id);
      if (titleAccessories == null) {
        break missingId;
      }

      // The root is cast only once all eight children are found. A root of another type throws
      // ClassCastException here.
      return new LayoutDetailSelectSizeBinding((ConstraintLayout) rootView, chip1, chip2, chip3,
          chip4, chipGroup, onHeightSize, showTableSize, titleAccessories);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
