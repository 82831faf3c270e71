/*
 * Binds fragment_add_address, an address form under a ConstraintLayout root: an app bar with
 * toolbar, an autocomplete address field, several text inputs, a progress bar, a save button and a
 * StarsBackgroundView. inflate creates the tree and always ends in bind, which looks up all eleven
 * views by id in declaration order. It either returns a fully populated binding or throws, naming
 * the first id it could not find. The fields never change after construction, so a binding stays
 * tied to the one view tree it was built from.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Binding for fragment_add_address: the root ConstraintLayout and 11 bound views.
 */
public final class FragmentAddAddressBinding implements ViewBinding {
  /**
   * Declared as ConstraintLayout; bind casts the given root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextInputEditText comment;

  @NonNull
  public final TextInputEditText editTextEntrance;

  /**
   * A MaterialAutoCompleteTextView, unlike the other inputs, which are TextInputEditText.
   */
  @NonNull
  public final MaterialAutoCompleteTextView editTextFieldAddress;

  @NonNull
  public final TextInputEditText editTextFloor;

  @NonNull
  public final TextInputEditText editTextIntercom;

  @NonNull
  public final TextInputEditText editTextRoom;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button saveAddressBtn;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that none of the
   * arguments is null.
   */
  private FragmentAddAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TextInputEditText comment,
      @NonNull TextInputEditText editTextEntrance,
      @NonNull MaterialAutoCompleteTextView editTextFieldAddress,
      @NonNull TextInputEditText editTextFloor, @NonNull TextInputEditText editTextIntercom,
      @NonNull TextInputEditText editTextRoom, @NonNull ProgressBar progressBar,
      @NonNull Button saveAddressBtn, @NonNull StarsBackgroundView stars,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.comment = comment;
    this.editTextEntrance = editTextEntrance;
    this.editTextFieldAddress = editTextFieldAddress;
    this.editTextFloor = editTextFloor;
    this.editTextIntercom = editTextIntercom;
    this.editTextRoom = editTextRoom;
    this.progressBar = progressBar;
    this.saveAddressBtn = saveAddressBtn;
    this.stars = stars;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater apply parent-based layout params; the add
    // below happens only when asked for, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_add_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddAddressBinding bind(@NonNull View rootView) {
    int id;
    // Eleven lookups, each storing id before searching. For example, if appBar and comment are
    // found but editTextEntrance is not, the break leaves id equal to R.id.editTextEntrance, and
    // the later fields are never looked up.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.comment;
      TextInputEditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.editTextEntrance;
      TextInputEditText editTextEntrance = ViewBindings.findChildViewById(rootView, id);
      if (editTextEntrance == null) {
        break missingId;
      }

      id = R.id.editTextFieldAddress;
      MaterialAutoCompleteTextView editTextFieldAddress = ViewBindings.findChildViewById(rootView, id);
      if (editTextFieldAddress == null) {
        break missingId;
      }

      id = R.id.editTextFloor;
      TextInputEditText editTextFloor = ViewBindings.findChildViewById(rootView, id);
      if (editTextFloor == null) {
        break missingId;
      }

      id = R.id.editTextIntercom;
      TextInputEditText editTextIntercom = ViewBindings.findChildViewById(rootView, id);
      if (editTextIntercom == null) {
        break missingId;
      }

      id = R.id.editTextRoom;
      TextInputEditText editTextRoom = ViewBindings.findChildViewById(rootView, id);
      if (editTextRoom == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saveAddressBtn;
      Button saveAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveAddressBtn == null) {
        break missingId;
      }

      id = R.id.stars;
      // The lookup is generic, so a view with this id but of a type other than StarsBackgroundView
      // fails with ClassCastException here.
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eleven checks pass; the cast fails if the root is not a
      // ConstraintLayout.
      return new FragmentAddAddressBinding((ConstraintLayout) rootView, appBar, comment,
          editTextEntrance, editTextFieldAddress, editTextFloor, editTextIntercom, editTextRoom,
          progressBar, saveAddressBtn, stars, toolbar);
    }
    // The message carries the resource name, ending in id/editTextEntrance for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
