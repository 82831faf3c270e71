/*
 * Binds the fragment_splash_screen layout, exposing a background ImageView and a Material
 * LinearProgressIndicator under a ConstraintLayout root. Both views are required: bind looks up
 * background first, then progressIndicator, and throws naming whichever is missing first.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import ru.talvito.boobl.R;

/**
 * Binding for fragment_splash_screen: the root ConstraintLayout and 2 bound views.
 */
public final class FragmentSplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  /**
   * Held as LinearProgressIndicator rather than ProgressBar, so Material indicator methods are
   * available without a cast.
   */
  @NonNull
  public final LinearProgressIndicator progressIndicator;

  private FragmentSplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull LinearProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.background = background;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Always the view passed to bind, narrowed to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentSplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; a parent, when present, still
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.fragment_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast requires the layout's top element to be
      // a ConstraintLayout.
      return new FragmentSplashScreenBinding((ConstraintLayout) rootView, background,
          progressIndicator);
    }
    // Runs only after a break; getResourceName builds a readable name from the numeric id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
