/*
 * Binds fragment_image_full_vp, a ConstraintLayout root holding a close ImageButton, a
 * RecyclerView named previewRw and a ViewPager2. inflate builds the tree and bind resolves the
 * three children by id. Callers receive either a binding with all three set or a
 * NullPointerException naming the first one missing.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ru.talvito.boobl.R;

/**
 * Binding for fragment_image_full_vp: the root ConstraintLayout and 3 bound views.
 */
public final class FragmentImageFullVpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final RecyclerView previewRw;

  /**
   * Only the reference is stored; no adapter or page state is set up here, which is left to the
   * binding's user.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private FragmentImageFullVpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeBtn, @NonNull RecyclerView previewRw,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.previewRw = previewRw;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageFullVpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so the view passed to bind is the layout root. With
   * attachToParent true, addView attaches it, and parent must not be null.
   */
  @NonNull
  public static FragmentImageFullVpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_full_vp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageFullVpBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order closeBtn, previewRw, viewPager; id follows along, so the thrown message
    // names the first of these that is absent.
    missingId: {
      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.previewRw;
      RecyclerView previewRw = ViewBindings.findChildViewById(rootView, id);
      if (previewRw == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentImageFullVpBinding((ConstraintLayout) rootView, closeBtn, previewRw,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
