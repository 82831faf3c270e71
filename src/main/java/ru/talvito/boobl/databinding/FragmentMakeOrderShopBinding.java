/*
 * Wraps the shop-selection layout: a title, a button for changing the shop, and a FrameLayout
 * container, all under a LinearLayout root. inflate creates the tree and hands it to bind. bind
 * searches for each required child in order and either returns a binding with all three set or
 * throws naming the absent id. A maintainer adding a view to the layout must add a matching lookup
 * step in bind, or the field will not exist here.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class FragmentMakeOrderShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changeShopButton;

  @NonNull
  public final FrameLayout shopContainer;

  @NonNull
  public final TextView title;

  private FragmentMakeOrderShopBinding(@NonNull LinearLayout rootView,
      @NonNull Button changeShopButton, @NonNull FrameLayout shopContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.changeShopButton = changeShopButton;
    this.shopContainer = shopContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeOrderShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeOrderShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, a non-null parent
    // is required for the addView call.
    View root = inflater.inflate(R.layout.fragment_make_order_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeOrderShopBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each of the three steps below writes id before searching, so whichever search fails leaves
    // its own id for the error message.
    missingId: {
      id = R.id.changeShopButton;
      Button changeShopButton = ViewBindings.findChildViewById(rootView, id);
      if (changeShopButton == null) {
        break missingId;
      }

      id = R.id.shopContainer;
      FrameLayout shopContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached with all three children present. The root cast expects a LinearLayout.
      return new FragmentMakeOrderShopBinding((LinearLayout) rootView, changeShopButton,
          shopContainer, title);
    }
    // Resolves the leftover id to a readable name such as package:id/shopContainer and raises a
    // NullPointerException with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
