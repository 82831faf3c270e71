/*
 * Gives typed access to dialog_shops_detail_page: a title and a nested LinearLayout container
 * under a LinearLayout root. inflate builds the tree, and bind checks both ids, failing with the
 * name of whichever is missing first.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for dialog_shops_detail_page: the root LinearLayout and 2 bound views.
 */
public final class DialogShopsDetailPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found by id beneath the root, distinct from rootView itself.
   */
  @NonNull
  public final LinearLayout shopContainer;

  @NonNull
  public final TextView title;

  private DialogShopsDetailPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout shopContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.shopContainer = shopContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShopsDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that builds a detached tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShopsDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_shops_detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShopsDetailPageBinding bind(@NonNull View rootView) {
    int id;
    // shopContainer is checked before title; if both are absent, only shopContainer is named in
    // the exception.
    missingId: {
      id = R.id.shopContainer;
      LinearLayout shopContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogShopsDetailPageBinding((LinearLayout) rootView, shopContainer, title);
    }
    // Runs only after a break, when id holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
