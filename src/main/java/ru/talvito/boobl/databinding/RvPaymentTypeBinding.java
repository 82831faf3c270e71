/*
 * Binds rv_payment_type, a LinearLayout row with two ImageViews and a TextView, into final public
 * fields. inflate creates the row and bind validates it. Lookups run checkedIcon, paymentIcon,
 * paymentTitle, which is also the order in which a missing view is reported.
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
 * Binding for rv_payment_type: the root LinearLayout and 3 bound views.
 */
public final class RvPaymentTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both icon fields are ImageViews, so bind applies the same type to each lookup. A layout that
   * changes either to another class fails at that lookup.
   */
  @NonNull
  public final ImageView checkedIcon;

  @NonNull
  public final ImageView paymentIcon;

  @NonNull
  public final TextView paymentTitle;

  /**
   * Private, so instances come only from bind, after every child has been checked.
   */
  private RvPaymentTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkedIcon,
      @NonNull ImageView paymentIcon, @NonNull TextView paymentTitle) {
    this.rootView = rootView;
    this.checkedIcon = checkedIcon;
    this.paymentIcon = paymentIcon;
    this.paymentTitle = paymentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvPaymentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvPaymentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_payment_type, parent, false);
    if (attachToParent) {
      // With attachToParent true but parent null, this call throws, so that combination requires a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvPaymentTypeBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups share one id variable. Whichever returns null first leaves its id there for
    // the message below.
    missingId: {
      id = R.id.checkedIcon;
      ImageView checkedIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkedIcon == null) {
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

      return new RvPaymentTypeBinding((LinearLayout) rootView, checkedIcon, paymentIcon,
          paymentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path; the whole call fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
