/*
 * Binds the fragment_size_table layout, a LinearLayout root with a close button and two
 * GridLayouts, one for titles and one for content. inflate creates the tree and delegates to bind.
 * bind resolves the three ids in order and throws on the first missing one instead of returning a
 * partial binding.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for fragment_size_table: the root LinearLayout and 3 bound views.
 */
public final class FragmentSizeTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeBtn;

  /**
   * Both tables use the AndroidX GridLayout, not android.widget.GridLayout. The view the layout
   * declares under each id must be of this class, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final GridLayout contentTable;

  @NonNull
  public final GridLayout titleTable;

  private FragmentSizeTableBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeBtn,
      @NonNull GridLayout contentTable, @NonNull GridLayout titleTable) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.contentTable = contentTable;
    this.titleTable = titleTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSizeTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSizeTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only on request; parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_size_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSizeTableBinding bind(@NonNull View rootView) {
    int id;
    // Example: with closeBtn present and contentTable missing, the second check breaks out with id
    // equal to R.id.contentTable, and titleTable is never searched.
    missingId: {
      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.contentTable;
      GridLayout contentTable = ViewBindings.findChildViewById(rootView, id);
      if (contentTable == null) {
        break missingId;
      }

      id = R.id.titleTable;
      GridLayout titleTable = ViewBindings.findChildViewById(rootView, id);
      if (titleTable == null) {
        break missingId;
      }

      return new FragmentSizeTableBinding((LinearLayout) rootView, closeBtn, contentTable,
          titleTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
