/*
 * Exposes the button, rounded image and subtitle of the layout_main_block_with_products layout,
 * over a ConstraintLayout root. The inflate methods build the view tree and hand it to bind, which
 * checks btn, image and subTitle in turn. bind either returns a binding whose fields are all
 * non-null or throws a NullPointerException naming the first missing ID.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joooonho.SelectableRoundedImageView;

import ru.talvito.boobl.R;

public final class LayoutMainBlockWithProductsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btn;

  @NonNull
  public final SelectableRoundedImageView image;

  @NonNull
  public final TextView subTitle;

  private LayoutMainBlockWithProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btn, @NonNull SelectableRoundedImageView image,
      @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.btn = btn;
    this.image = image;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBlockWithProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainBlockWithProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as this layout's root even when a parent
    // is passed; the parent only shapes its layout params.
    View root = inflater.inflate(R.layout.layout_main_block_with_products, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainBlockWithProductsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup so the shared error path after the block knows which
    // view failed. Adding a view means keeping that pattern.
    missingId: {
      id = R.id.btn;
      ImageButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.image;
      SelectableRoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws, even after all three
      // children are found.
      return new LayoutMainBlockWithProductsBinding((ConstraintLayout) rootView, btn, image,
          subTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
