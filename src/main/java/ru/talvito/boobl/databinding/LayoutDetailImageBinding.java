/*
 * Binds four children of the layout_detail_image layout to public fields under a FrameLayout root:
 * a chip group, a close button, a page indicator and a ViewPager2. inflate builds the view tree
 * and hands it to bind. bind throws a NullPointerException that names the first child it cannot
 * find, so an instance exists only when all four were found.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.ChipGroup;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.DetailPageIndicatorView;

public final class LayoutDetailImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final DetailPageIndicatorView indicators;

  @NonNull
  public final ViewPager2 productVP;

  private LayoutDetailImageBinding(@NonNull FrameLayout rootView, @NonNull ChipGroup chipGroup,
      @NonNull ImageButton closeBtn, @NonNull DetailPageIndicatorView indicators,
      @NonNull ViewPager2 productVP) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.closeBtn = closeBtn;
    this.indicators = indicators;
    this.productVP = productVP;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The caller adds getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, and the addView below does the attaching. A
    // true flag with a null parent therefore throws at addView.
    View root = inflater.inflate(R.layout.layout_detail_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailImageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed. For
    // example, if chipGroup and closeBtn are found but indicators is not, the message names
    // indicators and productVP is never searched.
    missingId: {
      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.indicators;
      DetailPageIndicatorView indicators = ViewBindings.findChildViewById(rootView, id);
      if (indicators == null) {
        break missingId;
      }

      id = R.id.productVP;
      ViewPager2 productVP = ViewBindings.findChildViewById(rootView, id);
      if (productVP == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A root that is not a FrameLayout therefore
      // throws ClassCastException only when all four children were found.
      return new LayoutDetailImageBinding((FrameLayout) rootView, chipGroup, closeBtn, indicators,
          productVP);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
