/*
 * Wraps the layout R.layout.fragment_my_data and holds typed references to its views: text input
 * layouts and their edit fields, two radio buttons in a radio group, save and email-confirm
 * buttons, two progress bars, containers, a list, and the app bar, toolbar and star background.
 * Both inflate overloads inflate the layout and hand the root to bind. bind searches for each
 * required child by id in a fixed order and builds the object through the private constructor, but
 * only if every view is found. The root view is a CoordinatorLayout, and it serves both as
 * rootView and as the coordinator field. The first absent id stops the binding with a
 * NullPointerException that names that id.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

public final class FragmentMyDataBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CardView btnContainer;

  @NonNull
  public final RecyclerView childrenRV;

  @NonNull
  public final FrameLayout confirmBtnContainer;

  @NonNull
  public final Button confirmEmailBtn;

  /**
   * Unlike the other fields, this one is not found by a search; bind casts the root view passed to
   * it, so coordinator == getRoot() always holds.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final LinearLayout deleteAccContainer;

  @NonNull
  public final TextView deleteAccount;

  /**
   * Typed AutoCompleteTextView rather than TextInputEditText like the other edit fields; code that
   * reads or fills the city field must use that type's API.
   */
  @NonNull
  public final AutoCompleteTextView editTextFieldCity;

  @NonNull
  public final TextInputEditText editTextFieldDate;

  @NonNull
  public final TextInputEditText editTextFieldEmail;

  @NonNull
  public final TextInputEditText editTextFieldName;

  @NonNull
  public final TextInputEditText editTextFieldPhone;

  @NonNull
  public final TextInputEditText editTextFieldSurname;

  @NonNull
  public final TextView emailConfirm;

  /**
   * There are two separate ProgressBar references with distinct ids: this one is bound to
   * R.id.progressBar and progressBarEmail to R.id.progressBarEmail, so showing one does not change
   * the other.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarEmail;

  @NonNull
  public final RadioButton radioButtonMan;

  @NonNull
  public final RadioButton radioButtonWoman;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout starBackground;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final TextInputLayout textEmail;

  @NonNull
  public final TextInputLayout textFieldCity;

  @NonNull
  public final TextInputLayout textFieldDate;

  @NonNull
  public final TextInputLayout textFieldName;

  @NonNull
  public final TextInputLayout textFieldPhone;

  @NonNull
  public final TextInputLayout textFieldSurname;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so the only way to get an instance is through bind or inflate; it stores its
   * arguments as given, and bind passes it only non-null views.
   */
  private FragmentMyDataBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CardView btnContainer, @NonNull RecyclerView childrenRV,
      @NonNull FrameLayout confirmBtnContainer, @NonNull Button confirmEmailBtn,
      @NonNull CoordinatorLayout coordinator, @NonNull LinearLayout dataContainer,
      @NonNull LinearLayout deleteAccContainer, @NonNull TextView deleteAccount,
      @NonNull AutoCompleteTextView editTextFieldCity,
      @NonNull TextInputEditText editTextFieldDate, @NonNull TextInputEditText editTextFieldEmail,
      @NonNull TextInputEditText editTextFieldName, @NonNull TextInputEditText editTextFieldPhone,
      @NonNull TextInputEditText editTextFieldSurname, @NonNull TextView emailConfirm,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarEmail,
      @NonNull RadioButton radioButtonMan, @NonNull RadioButton radioButtonWoman,
      @NonNull RadioGroup radioGroup, @NonNull Button saveBtn, @NonNull NestedScrollView scrollView,
      @NonNull FrameLayout starBackground, @NonNull StarsBackgroundView stars,
      @NonNull TextInputLayout textEmail, @NonNull TextInputLayout textFieldCity,
      @NonNull TextInputLayout textFieldDate, @NonNull TextInputLayout textFieldName,
      @NonNull TextInputLayout textFieldPhone, @NonNull TextInputLayout textFieldSurname,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnContainer = btnContainer;
    this.childrenRV = childrenRV;
    this.confirmBtnContainer = confirmBtnContainer;
    this.confirmEmailBtn = confirmEmailBtn;
    this.coordinator = coordinator;
    this.dataContainer = dataContainer;
    this.deleteAccContainer = deleteAccContainer;
    this.deleteAccount = deleteAccount;
    this.editTextFieldCity = editTextFieldCity;
    this.editTextFieldDate = editTextFieldDate;
    this.editTextFieldEmail = editTextFieldEmail;
    this.editTextFieldName = editTextFieldName;
    this.editTextFieldPhone = editTextFieldPhone;
    this.editTextFieldSurname = editTextFieldSurname;
    this.emailConfirm = emailConfirm;
    this.progressBar = progressBar;
    this.progressBarEmail = progressBarEmail;
    this.radioButtonMan = radioButtonMan;
    this.radioButtonWoman = radioButtonWoman;
    this.radioGroup = radioGroup;
    this.saveBtn = saveBtn;
    this.scrollView = scrollView;
    this.starBackground = starBackground;
    this.stars = stars;
    this.textEmail = textEmail;
    this.textFieldCity = textFieldCity;
    this.textFieldDate = textFieldDate;
    this.textFieldName = textFieldName;
    this.textFieldPhone = textFieldPhone;
    this.textFieldSurname = textFieldSurname;
    this.toolbar = toolbar;
  }

  /**
   * Returns the CoordinatorLayout that bind received, which is the view a fragment should return
   * as its content.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false means the root gets no layout parameters from a container
    // and is not attached; the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters, and attaching is left to the
    // addView below, so inflation and attachment stay two separate steps.
    View root = inflater.inflate(R.layout.fragment_my_data, parent, false);
    if (attachToParent) {
      // Runs before bind, so a layout that is missing a required view is already in the parent by
      // the time bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view that has already been inflated from this layout, for example a fragment's view,
   * and does not inflate anything itself.
   */
  @NonNull
  public static FragmentMyDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id it is about to look up, then breaks out of the labeled block if the
    // search returns null; the code after the block therefore reads id to learn which view was
    // absent. The order of steps sets which id is reported when more than one is missing.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnContainer;
      CardView btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.childrenRV;
      RecyclerView childrenRV = ViewBindings.findChildViewById(rootView, id);
      if (childrenRV == null) {
        break missingId;
      }

      id = R.id.confirmBtnContainer;
      FrameLayout confirmBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtnContainer == null) {
        break missingId;
      }

      id = R.id.confirmEmailBtn;
      Button confirmEmailBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailBtn == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches below the given view and not the view itself, so
      // the root is taken directly; the cast needs no null check because rootView is non-null.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.dataContainer;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.deleteAccContainer;
      LinearLayout deleteAccContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccContainer == null) {
        break missingId;
      }

      id = R.id.deleteAccount;
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.editTextFieldCity;
      AutoCompleteTextView editTextFieldCity = ViewBindings.findChildViewById(rootView, id);
      if (editTextFieldCity == null) {
        break missingId;
      }

      id = R.id.editTextFieldDate;
      TextInputEditText editTextFieldDate = ViewBindings.findChildViewById(rootView, id);
      if (editTextFieldDate == null) {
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

      id = R.id.editTextFieldPhone;
      TextInputEditText editTextFieldPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextFieldPhone == null) {
        break missingId;
      }

      id = R.id.editTextFieldSurname;
      TextInputEditText editTextFieldSurname = ViewBindings.findChildViewById(rootView, id);
      if (editTextFieldSurname == null) {
        break missingId;
      }

      id = R.id.emailConfirm;
      TextView emailConfirm = ViewBindings.findChildViewById(rootView, id);
      if (emailConfirm == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarEmail;
      ProgressBar progressBarEmail = ViewBindings.findChildViewById(rootView, id);
      if (progressBarEmail == null) {
        break missingId;
      }

      // The resource ids here use underscores (radio_button_man, radio_button_woman), while the
      // fields are named radioButtonMan and radioButtonWoman; renaming the ids in the layout means
      // changing these lookups.
      id = R.id.radio_button_man;
      RadioButton radioButtonMan = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonMan == null) {
        break missingId;
      }

      id = R.id.radio_button_woman;
      RadioButton radioButtonWoman = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonWoman == null) {
        break missingId;
      }

      // Both radio buttons are bound before their group, but each one is searched from the root
      // view, not from within radioGroup, so the order has no effect on whether they are found.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.starBackground;
      FrameLayout starBackground = ViewBindings.findChildViewById(rootView, id);
      if (starBackground == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.textEmail;
      TextInputLayout textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textFieldCity;
      TextInputLayout textFieldCity = ViewBindings.findChildViewById(rootView, id);
      if (textFieldCity == null) {
        break missingId;
      }

      id = R.id.textFieldDate;
      TextInputLayout textFieldDate = ViewBindings.findChildViewById(rootView, id);
      if (textFieldDate == null) {
        break missingId;
      }

      id = R.id.textFieldName;
      TextInputLayout textFieldName = ViewBindings.findChildViewById(rootView, id);
      if (textFieldName == null) {
        break missingId;
      }

      id = R.id.textFieldPhone;
      TextInputLayout textFieldPhone = ViewBindings.findChildViewById(rootView, id);
      if (textFieldPhone == null) {
        break missingId;
      }

      id = R.id.textFieldSurname;
      TextInputLayout textFieldSurname = ViewBindings.findChildViewById(rootView, id);
      if (textFieldSurname == null) {
        break missingId;
      }

      // This is the last required view; reaching the return below means every one of the lookups
      // above found a non-null view.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so rootView and coordinator are
      // the same object; the arguments must follow the constructor's parameter order, because most
      // of them share a type and a swap would still compile.
      return new FragmentMyDataBinding((CoordinatorLayout) rootView, appBar, btnContainer,
          childrenRV, confirmBtnContainer, confirmEmailBtn, coordinator, dataContainer,
          deleteAccContainer, deleteAccount, editTextFieldCity, editTextFieldDate,
          editTextFieldEmail, editTextFieldName, editTextFieldPhone, editTextFieldSurname,
          emailConfirm, progressBar, progressBarEmail, radioButtonMan, radioButtonWoman, radioGroup,
          saveBtn, scrollView, starBackground, stars, textEmail, textFieldCity, textFieldDate,
          textFieldName, textFieldPhone, textFieldSurname, toolbar);
    }
    // Turns the int id left by the failed step into its full resource name so that the message
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, not a checked exception, so callers get no compile-time
    // prompt to handle a layout that does not match this class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
