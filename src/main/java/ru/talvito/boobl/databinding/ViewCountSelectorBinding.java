/*
 * Binds the count text and the minus and plus buttons of the view_count_selector layout, whose
 * views are inflated straight into a caller-supplied parent. inflate adds the layout's views to
 * parent and binds against parent itself, so getRoot returns that parent. bind throws, naming the
 * first missing id, if any of the three views is absent.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class ViewCountSelectorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageButton minus;

  @NonNull
  public final ImageButton plus;

  private ViewCountSelectorBinding(@NonNull View rootView, @NonNull TextView count,
      @NonNull ImageButton minus, @NonNull ImageButton plus) {
    this.rootView = rootView;
    this.count = count;
    this.minus = minus;
    this.plus = plus;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCountSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views have no root of their own here and need a
    // parent to live in; the explicit check turns a null into a clear exception before inflation
    // starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the views to parent, so the three
    // ids are then searched for among parent's descendants.
    inflater.inflate(R.layout.view_count_selector, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCountSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.minus;
      ImageButton minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageButton plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      return new ViewCountSelectorBinding(rootView, count, minus, plus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
