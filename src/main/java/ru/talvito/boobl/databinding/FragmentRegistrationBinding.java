/*
 * Binds the registration layout by resolving its named child views once and exposing them as typed
 * fields. The inflate overloads create the tree from the layout resource, optionally add it to a
 * parent, and then hand it to bind. bind builds an instance only after every required child is
 * found; otherwise it throws with the missing view's resource name.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.talvito.boobl.R;

/**
 * Instances come only from bind, directly or through inflate, and all twelve public fields are
 * final and non-null once constructed.
 */
public final class FragmentRegistrationBinding implements ViewBinding {
  /**
   * Returned by getRoot; in this binding no public field refers to the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Each TextInputEditText field and each TextInputLayout field is found by its own id, so every
   * one of them must be present for bind to succeed.
   */
  @NonNull
  public final TextInputEditText editTextFieldEmail;

  @NonNull
  public final TextInputEditText editTextFieldName;

  @NonNull
  public final TextInputEditText editTextFieldSurname;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button registerBtn;

  @NonNull
  public final MaterialSwitch switchWidget;

  @NonNull
  public final TextInputLayout textEmail;

  @NonNull
  public final TextInputLayout textFieldName;

  @NonNull
  public final TextInputLayout textFieldSurname;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agreement, @NonNull AppBarLayout appBar,
      @NonNull TextInputEditText editTextFieldEmail, @NonNull TextInputEditText editTextFieldName,
      @NonNull TextInputEditText editTextFieldSurname, @NonNull ProgressBar progressBar,
      @NonNull Button registerBtn, @NonNull MaterialSwitch switchWidget,
      @NonNull TextInputLayout textEmail, @NonNull TextInputLayout textFieldName,
      @NonNull TextInputLayout textFieldSurname, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.appBar = appBar;
    this.editTextFieldEmail = editTextFieldEmail;
    this.editTextFieldName = editTextFieldName;
    this.editTextFieldSurname = editTextFieldSurname;
    this.progressBar = progressBar;
    this.registerBtn = registerBtn;
    this.switchWidget = switchWidget;
    this.textEmail = textEmail;
    this.textFieldName = textFieldName;
    this.textFieldSurname = textFieldSurname;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // The detached variant: with a null parent, the root's layout parameters are not built from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done by the explicit addView below rather than by the inflater; passing
    // attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break leaves this block with id set to the id of the failed lookup, which the code after
    // the block turns into a name.
    missingId: {
      id = R.id.agreement;
      TextView agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.editTextFieldEmail;
      TextInputEditText editTextFieldEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextFieldEmail == null) {
        break missingId;
      }

      id = R.id.editTextFieldName;
      TextInputEditText editTextFieldName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFieldName == null) {
        break missingId;
      }

      id = R.id.editTextFieldSurname;
      TextInputEditText editTextFieldSurname = ViewBindings.findChildViewById(rootView, id);
      if (editTextFieldSurname == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.registerBtn;
      Button registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.switchWidget;
      MaterialSwitch switchWidget = ViewBindings.findChildViewById(rootView, id);
      if (switchWidget == null) {
        break missingId;
      }

      id = R.id.textEmail;
      TextInputLayout textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textFieldName;
      TextInputLayout textFieldName = ViewBindings.findChildViewById(rootView, id);
      if (textFieldName == null) {
        break missingId;
      }

      id = R.id.textFieldSurname;
      TextInputLayout textFieldSurname = ViewBindings.findChildViewById(rootView, id);
      if (textFieldSurname == null) {
        break missingId;
      }

      // Final lookup; past this point every required child has been found.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a non-ConstraintLayout root
      // causes ClassCastException rather than the missing-view error.
      return new FragmentRegistrationBinding((ConstraintLayout) rootView, agreement, appBar,
          editTextFieldEmail, editTextFieldName, editTextFieldSurname, progressBar, registerBtn,
          switchWidget, textEmail, textFieldName, textFieldSurname, toolbar);
    }
    // For example, if registerBtn is absent, id still holds R.id.registerBtn and the message ends
    // with its resource name, of the form package:id/registerBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
