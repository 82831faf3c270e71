/*
 * Wraps one OtpView for view binding. getRoot returns that same instance, so no layout surrounds
 * it and attaching the root attaches the field itself.
 */
package app.payment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the OTP screen's code field, which is also its root.
 */
public final class OtpBinding implements ViewBinding {
  @NonNull
  public final OtpView otpView;

  public OtpBinding(@NonNull OtpView otpView) {
    this.otpView = otpView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return otpView;
  }
}
