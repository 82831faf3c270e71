/*
 * Inflates the no-internet layout with no parent and looks up its two buttons by id, failing if
 * either is absent. The root is cast to LinearLayoutCompat, so the layout's root must be one.
 */
package app.payment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import spay.sdk.R;

/**
 * View binding for the no-internet screen: the button back to the payment methods and the retry button.
 */
public final class SpaySlniLayoutNoInternetBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton spaySlniMbToPaymentMethodsButton;

  @NonNull
  public final MaterialButton spaySlniMbTryAgainButton;

  public SpaySlniLayoutNoInternetBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton spaySlniMbToPaymentMethodsButton, @NonNull MaterialButton spaySlniMbTryAgainButton) {
    this.rootView = rootView;
    this.spaySlniMbToPaymentMethodsButton = spaySlniMbToPaymentMethodsButton;
    this.spaySlniMbTryAgainButton = spaySlniMbTryAgainButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpaySlniLayoutNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params; whoever
    // adds the root supplies them.
    View root = inflater.inflate(R.layout.spay_slni_layout_no_internet, null, false);
    // id always holds the id being looked up, so the exception message names the first missing
    // button.
    int id = R.id.spay_slni_mb_to_payment_methods_button;
    MaterialButton toPaymentMethods = ViewBindings.findChildViewById(root, id);
    if (toPaymentMethods != null) {
      id = R.id.spay_slni_mb_try_again_button;
      MaterialButton tryAgain = ViewBindings.findChildViewById(root, id);
      if (tryAgain != null) {
        return new SpaySlniLayoutNoInternetBinding((LinearLayoutCompat) root, toPaymentMethods, tryAgain);
      }
    }
    // A missing first button stops the lookups there, so the message names that button and not the
    // second one.
    throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
  }
}
