/*
 * Binds the layout_fashion_dialog_fragment_container layout, a ConstraintLayout root holding one
 * FragmentContainerView, so callers can reach that container as a typed field. inflate builds the
 * tree and calls bind. bind throws a NullPointerException if the container cannot be found under
 * the root.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class LayoutFashionDialogFragmentContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the only child bound here, found by R.id.dialogFragmentContainer.
   */
  @NonNull
  public final FragmentContainerView dialogFragmentContainer;

  private LayoutFashionDialogFragmentContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView dialogFragmentContainer) {
    this.rootView = rootView;
    this.dialogFragmentContainer = dialogFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFashionDialogFragmentContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFashionDialogFragmentContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach the view. The addView below does it instead, and throws
    // if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_fashion_dialog_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFashionDialogFragmentContainerBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, this block either returns a binding or breaks with id still set to
    // dialogFragmentContainer, which is then named in the error.
    missingId: {
      id = R.id.dialogFragmentContainer;
      FragmentContainerView dialogFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogFragmentContainer == null) {
        break missingId;
      }

      // The root is cast only after the container was found. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new LayoutFashionDialogFragmentContainerBinding((ConstraintLayout) rootView,
          dialogFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
