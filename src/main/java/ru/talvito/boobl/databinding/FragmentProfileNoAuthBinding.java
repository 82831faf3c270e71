/*
 * Binds the six child views of the fragment_profile_no_auth layout to final fields, in the same
 * way as the profile binding: either inflate method ends in bind, which looks each id up in turn
 * and builds the object only when all are found. The first missing id in lookup order is turned
 * into its resource name and thrown as a NullPointerException. The root must be a
 * ConstraintLayout, which getRoot returns.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Constructed only by bind, so each field is non-null and belongs to the same inflated tree as
 * rootView.
 */
public final class FragmentProfileNoAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final Button enterBtn;

  @NonNull
  public final TextView enterProfileInfo;

  @NonNull
  public final TextView hello;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView phoneNumber;

  private FragmentProfileNoAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appVersion, @NonNull Button enterBtn, @NonNull TextView enterProfileInfo,
      @NonNull TextView hello, @NonNull ImageView logo, @NonNull TextView phoneNumber) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.enterBtn = enterBtn;
    this.enterProfileInfo = enterProfileInfo;
    this.hello = hello;
    this.logo = logo;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileNoAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileNoAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root and not parent; the
    // manual addView below handles attachment and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_profile_no_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * The final cast requires a ConstraintLayout root, so a root of another type fails with a
   * ClassCastException even after every lookup succeeds.
   */
  @NonNull
  public static FragmentProfileNoAuthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters only for error reporting: with enterBtn and logo both absent, the break
      // happens at enterBtn and the message names it.
      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.enterBtn;
      Button enterBtn = ViewBindings.findChildViewById(rootView, id);
      if (enterBtn == null) {
        break missingId;
      }

      id = R.id.enterProfileInfo;
      TextView enterProfileInfo = ViewBindings.findChildViewById(rootView, id);
      if (enterProfileInfo == null) {
        break missingId;
      }

      id = R.id.hello;
      TextView hello = ViewBindings.findChildViewById(rootView, id);
      if (hello == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view.
      return new FragmentProfileNoAuthBinding((ConstraintLayout) rootView, appVersion, enterBtn,
          enterProfileInfo, hello, logo, phoneNumber);
    }
    // Resolves the id left by the failed lookup to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
