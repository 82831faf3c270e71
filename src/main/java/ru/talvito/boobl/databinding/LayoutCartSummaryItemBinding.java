/*
 * Binds the cart-summary item layout to typed fields for a collapse icon, a PriceTextView sum and
 * a title. Inflation flows into bind, which looks up the three children by ID in that order. It
 * builds the binding only if all exist; otherwise it throws NullPointerException naming the first
 * missing ID.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.PriceTextView;

/**
 * Binding for layout_cart_summary_item: the root ConstraintLayout and 3 bound views.
 */
public final class LayoutCartSummaryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView collapseIcon;

  /**
   * Typed as PriceTextView, so bind fails with ClassCastException if the view under R.id.itemSum
   * is some other type.
   */
  @NonNull
  public final PriceTextView itemSum;

  @NonNull
  public final TextView itemTitle;

  private LayoutCartSummaryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView collapseIcon, @NonNull PriceTextView itemSum,
      @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.collapseIcon = collapseIcon;
    this.itemSum = itemSum;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCartSummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCartSummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps root as the ConstraintLayout that bind casts. Attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_cart_summary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCartSummaryItemBinding bind(@NonNull View rootView) {
    // Left holding the failed lookup's ID when a break exits the block.
    int id;
    missingId: {
      id = R.id.collapseIcon;
      ImageView collapseIcon = ViewBindings.findChildViewById(rootView, id);
      if (collapseIcon == null) {
        break missingId;
      }

      id = R.id.itemSum;
      PriceTextView itemSum = ViewBindings.findChildViewById(rootView, id);
      if (itemSum == null) {
        break missingId;
      }

      id = R.id.itemTitle;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The only success exit. The root cast throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      return new LayoutCartSummaryItemBinding((ConstraintLayout) rootView, collapseIcon, itemSum,
          itemTitle);
    }
    // Example: if collapseIcon and itemSum are found but itemTitle is not, id is R.id.itemTitle
    // and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
