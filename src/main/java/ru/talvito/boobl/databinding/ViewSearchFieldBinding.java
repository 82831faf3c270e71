/*
 * Binds the hint text, the left and right icons and the editable searchClause field of the
 * view_search_field layout, which is inflated straight into a required parent. inflate attaches
 * the layout's views to parent and binds against parent, so getRoot returns parent. bind checks
 * the four ids in the order hint, leftIcon, rightIcon, searchClause, and throws naming the first
 * one it cannot find.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class ViewSearchFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final EditText searchClause;

  private ViewSearchFieldBinding(@NonNull View rootView, @NonNull TextView hint,
      @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull EditText searchClause) {
    this.rootView = rootView;
    this.hint = hint;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.searchClause = searchClause;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout's views need an existing parent to be added to, so a null parent is rejected up
    // front with a clear exception.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to the non-null parent, so bind(parent) searches
    // parent's descendants for the four ids.
    inflater.inflate(R.layout.view_search_field, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSearchFieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.searchClause;
      EditText searchClause = ViewBindings.findChildViewById(rootView, id);
      if (searchClause == null) {
        break missingId;
      }

      return new ViewSearchFieldBinding(rootView, hint, leftIcon, rightIcon, searchClause);
    }
    // Example: with hint and leftIcon present but rightIcon absent, the block is left while id
    // equals R.id.rightIcon. The message reports that name, and searchClause is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
