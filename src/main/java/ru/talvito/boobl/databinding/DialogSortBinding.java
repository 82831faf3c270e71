/*
 * Holds the views of dialog_sort: a card container, a button, a RecyclerView and a title on a
 * LinearLayout root. Both inflate overloads end in bind, which looks the four views up by id in
 * field order and builds the binding only when all are present; otherwise it throws with the
 * missing id's name.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for dialog_sort: the root LinearLayout and 4 bound views.
 */
public final class DialogSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigned from a generic lookup, so a view with this id but of another type fails with
   * ClassCastException during bind.
   */
  @NonNull
  public final CardView btnContainer;

  @NonNull
  public final Button chooseThemeBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private DialogSortBinding(@NonNull LinearLayout rootView, @NonNull CardView btnContainer,
      @NonNull Button chooseThemeBtn, @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.chooseThemeBtn = chooseThemeBtn;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sort, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContainer;
      CardView btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.chooseThemeBtn;
      Button chooseThemeBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseThemeBtn == null) {
        break missingId;
      }

      // Reached only once btnContainer and chooseThemeBtn were found; id is reset so the error
      // path names this view if it is missing.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogSortBinding((LinearLayout) rootView, btnContainer, chooseThemeBtn,
          recyclerView, title);
    }
    // getResourceName gives package:type/entry, for example a name ending in id/recyclerView when
    // that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
