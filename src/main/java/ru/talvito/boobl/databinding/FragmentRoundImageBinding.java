/*
 * Binds the round image layout: a close button, an image view typed as ImageChild and a progress
 * bar, all held as non-null fields. The inflate overloads inflate the layout and pass the root to
 * bind. bind finds each id in order and throws on the first one that is missing.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.fragments.detailPage.ImageChild;

/**
 * Binding for fragment_round_image: the root FrameLayout and 3 bound views.
 */
public final class FragmentRoundImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ImageChild imageView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentRoundImageBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeBtn,
      @NonNull ImageChild imageView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.imageView = imageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoundImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoundImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below, so the inflater itself never attaches the view.
    View root = inflater.inflate(R.layout.fragment_round_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoundImageBinding bind(@NonNull View rootView) {
    int id;
    // Checks run closeBtn, imageView, progressBar. Because id is set before each lookup, a break
    // always carries the failing id.
    missingId: {
      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.imageView;
      // The view with this id must be an ImageChild or a subclass, or the typed assignment throws
      // ClassCastException.
      ImageChild imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root passed to bind must be a FrameLayout.
      return new FragmentRoundImageBinding((FrameLayout) rootView, closeBtn, imageView,
          progressBar);
    }
    // Example: with no progressBar in the layout, the message ends with package:id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
