/*
 * Wraps the promo-code layout: an input field, apply and clear buttons, a hint line and a title on
 * a ConstraintLayout root. Both inflate overloads lead to bind, which looks up the five views in a
 * fixed order. bind throws a NullPointerException naming the first id it cannot resolve. Callers
 * receive either a fully populated binding or an exception, never a binding with some views
 * absent.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class FragmentMakeOrderPromocodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyPromocode;

  @NonNull
  public final ImageButton clearPromocode;

  @NonNull
  public final EditText editPromocode;

  @NonNull
  public final TextView promocodeHint;

  @NonNull
  public final TextView title;

  private FragmentMakeOrderPromocodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyPromocode, @NonNull ImageButton clearPromocode,
      @NonNull EditText editPromocode, @NonNull TextView promocodeHint, @NonNull TextView title) {
    this.rootView = rootView;
    this.applyPromocode = applyPromocode;
    this.clearPromocode = clearPromocode;
    this.editPromocode = editPromocode;
    this.promocodeHint = promocodeHint;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeOrderPromocodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent, so the root gets no parent layout
    // params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeOrderPromocodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here; attachment is handled by the addView call below.
    // That call throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_make_order_promocode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeOrderPromocodeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order of lookups sets which missing id gets reported. If both clearPromocode and title
    // are absent, only clearPromocode is named, because the block exits at the first failure.
    missingId: {
      id = R.id.applyPromocode;
      Button applyPromocode = ViewBindings.findChildViewById(rootView, id);
      if (applyPromocode == null) {
        break missingId;
      }

      id = R.id.clearPromocode;
      ImageButton clearPromocode = ViewBindings.findChildViewById(rootView, id);
      if (clearPromocode == null) {
        break missingId;
      }

      id = R.id.editPromocode;
      // The EditText lookup is typed like the others, so a view of an incompatible class under
      // this id causes a cast failure rather than the missing-view path.
      EditText editPromocode = ViewBindings.findChildViewById(rootView, id);
      if (editPromocode == null) {
        break missingId;
      }

      id = R.id.promocodeHint;
      TextView promocodeHint = ViewBindings.findChildViewById(rootView, id);
      if (promocodeHint == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws even though every child
      // was found.
      return new FragmentMakeOrderPromocodeBinding((ConstraintLayout) rootView, applyPromocode,
          clearPromocode, editPromocode, promocodeHint, title);
    }
    // id still holds the failing lookup's value, for example the editPromocode id. getResourceName
    // turns it into a package:id/editPromocode string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
