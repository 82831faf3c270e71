/*
 * Binds three TextViews, current, penny and ruble, from the view_price layout, which is inflated
 * directly into a required parent. inflate adds the layout's views to parent and then binds
 * against parent, so getRoot returns that parent rather than a view of the layout. bind throws,
 * naming the first of the three ids it cannot find.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class ViewPriceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView current;

  @NonNull
  public final TextView penny;

  @NonNull
  public final TextView ruble;

  private ViewPriceBinding(@NonNull View rootView, @NonNull TextView current, @NonNull TextView penny,
      @NonNull TextView ruble) {
    this.rootView = rootView;
    this.current = current;
    this.penny = penny;
    this.ruble = ruble;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPriceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this call attaches the layout's views to parent, so they become
    // descendants of parent and bind(parent) finds them there.
    inflater.inflate(R.layout.view_price, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPriceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order current, penny, ruble. If penny is missing, for example, id still
    // holds R.id.penny when the block is left, ruble is never looked up, and the exception names
    // penny.
    missingId: {
      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.penny;
      TextView penny = ViewBindings.findChildViewById(rootView, id);
      if (penny == null) {
        break missingId;
      }

      id = R.id.ruble;
      TextView ruble = ViewBindings.findChildViewById(rootView, id);
      if (ruble == null) {
        break missingId;
      }

      return new ViewPriceBinding(rootView, current, penny, ruble);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
