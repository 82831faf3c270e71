/*
 * Binds fragment_authorization_code, a code-entry screen on a ConstraintLayout root. It holds a
 * code EditText, change-phone and new-code buttons, a timer text, an incorrect-code text, a phone
 * text, a progress bar and a toolbar. inflate builds the tree and hands it to bind, which checks
 * all eight ids in a fixed order and builds the binding only when each exists; otherwise it throws
 * with the missing id's name.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import ru.talvito.boobl.R;

/**
 * Binding for fragment_authorization_code: the root ConstraintLayout and 8 bound views.
 */
public final class FragmentAuthorizationCodeBinding implements ViewBinding {
  /**
   * Root passed to bind and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button changePhoneBtn;

  @NonNull
  public final EditText codeField;

  @NonNull
  public final Button getNewCodeBtn;

  @NonNull
  public final TextView getNewCodeTimer;

  @NonNull
  public final TextView incorrectCode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sendCodePhone;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private FragmentAuthorizationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button changePhoneBtn, @NonNull EditText codeField, @NonNull Button getNewCodeBtn,
      @NonNull TextView getNewCodeTimer, @NonNull TextView incorrectCode,
      @NonNull ProgressBar progressBar, @NonNull TextView sendCodePhone,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.changePhoneBtn = changePhoneBtn;
    this.codeField = codeField;
    this.getNewCodeBtn = getNewCodeBtn;
    this.getNewCodeTimer = getNewCodeTimer;
    this.incorrectCode = incorrectCode;
    this.progressBar = progressBar;
    this.sendCodePhone = sendCodePhone;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorizationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorizationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the branch below adds the root to parent when requested,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_authorization_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorizationCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching. For example, if changePhoneBtn and codeField exist
    // but getNewCodeBtn does not, control leaves the block with id set to R.id.getNewCodeBtn, and
    // the five later views are never searched.
    missingId: {
      id = R.id.changePhoneBtn;
      Button changePhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (changePhoneBtn == null) {
        break missingId;
      }

      id = R.id.codeField;
      EditText codeField = ViewBindings.findChildViewById(rootView, id);
      if (codeField == null) {
        break missingId;
      }

      id = R.id.getNewCodeBtn;
      Button getNewCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (getNewCodeBtn == null) {
        break missingId;
      }

      id = R.id.getNewCodeTimer;
      TextView getNewCodeTimer = ViewBindings.findChildViewById(rootView, id);
      if (getNewCodeTimer == null) {
        break missingId;
      }

      // Reached only after the first four views were found.
      id = R.id.incorrectCode;
      TextView incorrectCode = ViewBindings.findChildViewById(rootView, id);
      if (incorrectCode == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendCodePhone;
      TextView sendCodePhone = ViewBindings.findChildViewById(rootView, id);
      if (sendCodePhone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All eight views were found; the cast requires a ConstraintLayout root.
      return new FragmentAuthorizationCodeBinding((ConstraintLayout) rootView, changePhoneBtn,
          codeField, getNewCodeBtn, getNewCodeTimer, incorrectCode, progressBar, sendCodePhone,
          toolbar);
    }
    // For the example above, the message would end in id/getNewCodeBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
