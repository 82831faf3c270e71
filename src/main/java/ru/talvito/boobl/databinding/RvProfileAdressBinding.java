/*
 * Binds rv_profile_adress, a LinearLayout holding three TextViews (address, comment, commentTitle)
 * and an ImageView named delete. inflate creates the view, and bind resolves the four children in
 * that order. bind throws on the first one missing, so every field of a returned binding is set.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for rv_profile_adress: the root LinearLayout and 4 bound views.
 */
public final class RvProfileAdressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView commentTitle;

  /**
   * An ImageView found by R.id.delete. The caller gets the same object that sits in the layout.
   */
  @NonNull
  public final ImageView delete;

  /**
   * Fields are assigned once here and are final, so a binding always reflects the views that
   * existed when bind ran.
   */
  private RvProfileAdressBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull TextView comment, @NonNull TextView commentTitle, @NonNull ImageView delete) {
    this.rootView = rootView;
    this.address = address;
    this.comment = comment;
    this.commentTitle = commentTitle;
    this.delete = delete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvProfileAdressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvProfileAdressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps attachment under this method's control
    // rather than the inflater's.
    View root = inflater.inflate(R.layout.rv_profile_adress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvProfileAdressBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in sequence. With comment and delete both missing, id is R.id.comment at
    // the break, because checking stops at the first null.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commentTitle;
      TextView commentTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentTitle == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // All four children were found by this point; only the root cast can still fail.
      return new RvProfileAdressBinding((LinearLayout) rootView, address, comment, commentTitle,
          delete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
