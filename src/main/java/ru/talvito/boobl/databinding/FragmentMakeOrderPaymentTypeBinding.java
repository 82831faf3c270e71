/*
 * Wraps the payment-type layout and exposes its title, its change button, and a container showing
 * the chosen method's icon and title as typed fields on a ConstraintLayout root. inflate creates
 * the view tree and hands it to bind. bind resolves the five views in declaration order and stops
 * at the first absent one with a NullPointerException naming it. A successful bind therefore
 * guarantees that every public field is non-null.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class FragmentMakeOrderPaymentTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button changeType;

  @NonNull
  public final ImageView paymentIcon;

  @NonNull
  public final TextView paymentTitle;

  @NonNull
  public final LinearLayout selectedTypeContainer;

  @NonNull
  public final TextView title;

  private FragmentMakeOrderPaymentTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button changeType, @NonNull ImageView paymentIcon,
      @NonNull TextView paymentTitle, @NonNull LinearLayout selectedTypeContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.changeType = changeType;
    this.paymentIcon = paymentIcon;
    this.paymentTitle = paymentTitle;
    this.selectedTypeContainer = selectedTypeContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeOrderPaymentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeOrderPaymentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still using the parent for layout
    // params. Attachment happens explicitly only when requested, and then a null parent would fail
    // in addView.
    View root = inflater.inflate(R.layout.fragment_make_order_payment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeOrderPaymentTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Every lookup below follows the same rule: assign id, search, and break out if the view is
    // null. id is then left pointing at the view that was missing.
    missingId: {
      id = R.id.changeType;
      // findChildViewById returns the view already cast to the target type, so a view with this id
      // but of another class would fail at this assignment.
      Button changeType = ViewBindings.findChildViewById(rootView, id);
      if (changeType == null) {
        break missingId;
      }

      id = R.id.paymentIcon;
      ImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.paymentTitle;
      TextView paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      id = R.id.selectedTypeContainer;
      LinearLayout selectedTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedTypeContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root itself must be a ConstraintLayout for
      // the cast to hold.
      return new FragmentMakeOrderPaymentTypeBinding((ConstraintLayout) rootView, changeType,
          paymentIcon, paymentTitle, selectedTypeContainer, title);
    }
    // Turns the numeric id left by the failed step into its resource name, for example
    // package:id/paymentIcon when the icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
