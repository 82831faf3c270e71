package app.payment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is a FragmentContainerView with no other children; inflate creates the view
 * in code.
 */
public final class FragmentContainerBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  /**
   * The root is stored as given and is not checked.
   */
  public FragmentContainerBinding(@NonNull FragmentContainerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return new FragmentContainerBinding(new FragmentContainerView(inflater.getContext()));
  }
}
