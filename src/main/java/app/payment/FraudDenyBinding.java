/*
 * Holds the views of the fraud deny screen, already found by whoever builds it. The layout root is
 * what getRoot hands to the fragment or dialog that shows the screen.
 */
package app.payment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * View binding for the fraud deny screen: title, message and the button back to the payment methods.
 */
public final class FraudDenyBinding implements ViewBinding {
  /**
   * The layout's root; getRoot returns it, so it must be the view that contains the other three.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView actvMessage;

  @NonNull
  public final AppCompatTextView actvTitle;

  @NonNull
  public final MaterialButton mbToPaymentMethods;

  /**
   * Only stores the views it is given; it does no lookup and no null checks of its own.
   */
  public FraudDenyBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView actvMessage,
      @NonNull AppCompatTextView actvTitle, @NonNull MaterialButton mbToPaymentMethods) {
    this.rootView = rootView;
    this.actvMessage = actvMessage;
    this.actvTitle = actvTitle;
    this.mbToPaymentMethods = mbToPaymentMethods;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
