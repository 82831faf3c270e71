/*
 * Inflates or wraps rv_articles, giving typed access to its ConstraintLayout root and to
 * articlesData, image and title. The inflate overloads create the view tree and hand its root to
 * bind, which finds each child by id in that order and fails fast with the resource name of the
 * first one that is not there.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

/**
 * Binding for rv_articles: the root ConstraintLayout and 3 bound views.
 */
public final class RvArticlesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articlesData;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private RvArticlesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView articlesData,
      @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.articlesData = articlesData;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call so that the returned view is always the layout root,
    // not parent, before it goes to bind.
    View root = inflater.inflate(R.layout.rv_articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvArticlesBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches the root's children, so an id that sits on the root itself is not
    // found here.
    missingId: {
      id = R.id.articlesData;
      TextView articlesData = ViewBindings.findChildViewById(rootView, id);
      if (articlesData == null) {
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

      // The cast to ConstraintLayout fails with ClassCastException if the layout's top-level type
      // differs.
      return new RvArticlesBinding((ConstraintLayout) rootView, articlesData, image, title);
    }
    // id still holds the id that broke out of the block; for a missing title it is R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
