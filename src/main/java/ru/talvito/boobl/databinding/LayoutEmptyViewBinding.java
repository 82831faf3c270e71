/*
 * Binds the layout_empty_view layout, with its two buttons, an image and a title, to public fields
 * under a ConstraintLayout root. Callers get an instance either from inflate, which creates the
 * tree and calls bind, or from bind on a view that already exists. bind throws a
 * NullPointerException that names the first child it cannot find.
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
 * Представление (UI), используемое для состояния, когда контент
 * отсутствует
 */
public final class LayoutEmptyViewBinding implements ViewBinding {
  /**
   * The root is reachable only through getRoot, since no public field refers to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Кнопка перехода к скидкам и акциям
   */
  @NonNull
  public final Button buttonDiscountsAndActions;

  /**
   * Кнопка перехода в каталог
   */
  @NonNull
  public final Button buttonToCatalog;

  /**
   * Заглушка
   */
  @NonNull
  public final ImageView image;

  /**
   * Текст с описанием ситуации с пустым списком
   */
  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so bind is the only place an instance is built, and only after all
   * four children have been found.
   */
  private LayoutEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDiscountsAndActions, @NonNull Button buttonToCatalog,
      @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonDiscountsAndActions = buttonDiscountsAndActions;
    this.buttonToCatalog = buttonToCatalog;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the addView below does. A true attachToParent with a
    // null parent throws there.
    View root = inflater.inflate(R.layout.layout_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order buttonDiscountsAndActions, buttonToCatalog, image, title. id keeps
    // the ID of the step that broke out, so only the first absent view is reported.
    missingId: {
      id = R.id.buttonDiscountsAndActions;
      Button buttonDiscountsAndActions = ViewBindings.findChildViewById(rootView, id);
      if (buttonDiscountsAndActions == null) {
        break missingId;
      }

      id = R.id.buttonToCatalog;
      Button buttonToCatalog = ViewBindings.findChildViewById(rootView, id);
      if (buttonToCatalog == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens after every lookup succeeds. A root of another type
      // throws ClassCastException here.
      return new LayoutEmptyViewBinding((ConstraintLayout) rootView, buttonDiscountsAndActions,
          buttonToCatalog, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
