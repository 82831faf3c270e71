/*
 * Wraps the customer-details form of the ordering flow: name, surname, phone and comment inputs,
 * each paired with its TextInputLayout wrapper, plus a MaterialSwitch, a title and a warning text,
 * under a ConstraintLayout root. inflate builds the tree and always finishes in bind. bind
 * resolves all eleven children one by one in a fixed order. It throws a NullPointerException
 * naming the first id it cannot find, so every field of a returned binding is non-null.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.talvito.boobl.R;

public final class FragmentMakeOrderUserDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The editable field sits inside commentInputLayout. Text is read from this field, while wrapper
   * features such as error display belong to the layout field.
   */
  @NonNull
  public final TextInputEditText comment;

  @NonNull
  public final TextInputLayout commentInputLayout;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final TextInputLayout phoneInputLayout;

  @NonNull
  public final TextInputEditText surname;

  @NonNull
  public final TextInputLayout surnameInputLayout;

  /**
   * Typed as MaterialSwitch, so the layout must declare this id with that class or a subclass for
   * bind's typed lookup to succeed.
   */
  @NonNull
  public final MaterialSwitch switchNotMe;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView warningText;

  private FragmentMakeOrderUserDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText comment, @NonNull TextInputLayout commentInputLayout,
      @NonNull TextInputEditText name, @NonNull TextInputLayout nameInputLayout,
      @NonNull TextInputEditText phone, @NonNull TextInputLayout phoneInputLayout,
      @NonNull TextInputEditText surname, @NonNull TextInputLayout surnameInputLayout,
      @NonNull MaterialSwitch switchNotMe, @NonNull TextView title, @NonNull TextView warningText) {
    this.rootView = rootView;
    this.comment = comment;
    this.commentInputLayout = commentInputLayout;
    this.name = name;
    this.nameInputLayout = nameInputLayout;
    this.phone = phone;
    this.phoneInputLayout = phoneInputLayout;
    this.surname = surname;
    this.surnameInputLayout = surnameInputLayout;
    this.switchNotMe = switchNotMe;
    this.title = title;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeOrderUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeOrderUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The explicit addView below does it only on request
    // and needs a non-null parent then.
    View root = inflater.inflate(R.layout.fragment_make_order_user_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeOrderUserDataBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Eleven steps each set id, search, and break on null. After a break, id identifies exactly
    // one missing view, the earliest in this order.
    missingId: {
      id = R.id.comment;
      TextInputEditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      // The wrapper is looked up separately from its inner field, so the form can lose either one
      // independently and the error will say which.
      id = R.id.commentInputLayout;
      TextInputLayout commentInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentInputLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameInputLayout;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.phone;
      TextInputEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneInputLayout;
      TextInputLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputLayout == null) {
        break missingId;
      }

      id = R.id.surname;
      TextInputEditText surname = ViewBindings.findChildViewById(rootView, id);
      if (surname == null) {
        break missingId;
      }

      id = R.id.surnameInputLayout;
      TextInputLayout surnameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (surnameInputLayout == null) {
        break missingId;
      }

      // A view under this id that is not a MaterialSwitch would fail at this typed assignment
      // rather than take the missing-id path.
      id = R.id.switchNotMe;
      MaterialSwitch switchNotMe = ViewBindings.findChildViewById(rootView, id);
      if (switchNotMe == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The last lookup. If only warningText is absent, ten views have already been found, yet no
      // binding is created.
      id = R.id.warningText;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // Built only once all eleven views are present. The root must be a ConstraintLayout for this
      // cast to succeed.
      return new FragmentMakeOrderUserDataBinding((ConstraintLayout) rootView, comment,
          commentInputLayout, name, nameInputLayout, phone, phoneInputLayout, surname,
          surnameInputLayout, switchNotMe, title, warningText);
    }
    // Maps the failing id to its resource name. If surnameInputLayout were missing, the message
    // would end with a name like package:id/surnameInputLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
