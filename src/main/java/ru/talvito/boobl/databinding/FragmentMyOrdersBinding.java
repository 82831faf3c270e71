/*
 * Binds fragment_my_orders into one holder of fifteen child views plus the CoordinatorLayout root,
 * including a toolbar, a tab layout, two RecyclerViews, two progress bars, buttons, an image and
 * linear containers. inflate creates the tree and hands the root to bind, which looks up every id
 * in a fixed order and constructs the holder only once all are found. A single missing view aborts
 * binding with a NullPointerException that names it.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

/**
 * Binding for fragment_my_orders: the root CoordinatorLayout and 15 bound views.
 */
public final class FragmentMyOrdersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button buttonDiscountsAndActions;

  @NonNull
  public final Button buttonToCatalog;

  @NonNull
  public final ImageButton closeProductBtn;

  @NonNull
  public final LinearLayout emptyContainer;

  /**
   * A second ProgressBar, distinct from progressBar by its own id. bind requires both, so neither
   * can be dropped from the layout without changing this class.
   */
  @NonNull
  public final ProgressBar hideProgressBar;

  @NonNull
  public final ImageView image;

  /**
   * orderRv and productsRv are separate RecyclerViews with separate ids; each is looked up and
   * null-checked on its own.
   */
  @NonNull
  public final RecyclerView orderRv;

  @NonNull
  public final RecyclerView productsRv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout rvContainer;

  @NonNull
  public final StarsBackgroundView stars;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private. Its sixteen parameters must stay in the same order as the arguments passed in bind,
   * since several share a type and a swap would still compile.
   */
  private FragmentMyOrdersBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Button buttonDiscountsAndActions, @NonNull Button buttonToCatalog,
      @NonNull ImageButton closeProductBtn, @NonNull LinearLayout emptyContainer,
      @NonNull ProgressBar hideProgressBar, @NonNull ImageView image, @NonNull RecyclerView orderRv,
      @NonNull RecyclerView productsRv, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout rvContainer, @NonNull StarsBackgroundView stars,
      @NonNull TabLayout tabLayout, @NonNull TextView title, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonDiscountsAndActions = buttonDiscountsAndActions;
    this.buttonToCatalog = buttonToCatalog;
    this.closeProductBtn = closeProductBtn;
    this.emptyContainer = emptyContainer;
    this.hideProgressBar = hideProgressBar;
    this.image = image;
    this.orderRv = orderRv;
    this.productsRv = productsRv;
    this.progressBar = progressBar;
    this.rvContainer = rvContainer;
    this.stars = stars;
    this.tabLayout = tabLayout;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with a null parent and no attach.
   */
  @NonNull
  public static FragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater in every case, so it returns the layout root, and parent is used
   * only to build that root's layout params. addView attaches the root when asked, and throws
   * NullPointerException if parent is null.
   */
  @NonNull
  public static FragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyOrdersBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen lookups run alphabetically by field name, each writing id first. The first null
    // breaks out with id on that view, so later views are never looked up and are not reported
    // even if they are also missing.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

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

      id = R.id.closeProductBtn;
      ImageButton closeProductBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeProductBtn == null) {
        break missingId;
      }

      id = R.id.emptyContainer;
      LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.hideProgressBar;
      ProgressBar hideProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (hideProgressBar == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.orderRv;
      RecyclerView orderRv = ViewBindings.findChildViewById(rootView, id);
      if (orderRv == null) {
        break missingId;
      }

      id = R.id.productsRv;
      RecyclerView productsRv = ViewBindings.findChildViewById(rootView, id);
      if (productsRv == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvContainer;
      LinearLayout rvContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvContainer == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after every check passes; the cast throws ClassCastException if rootView is
      // not a CoordinatorLayout.
      return new FragmentMyOrdersBinding((CoordinatorLayout) rootView, appBar,
          buttonDiscountsAndActions, buttonToCatalog, closeProductBtn, emptyContainer,
          hideProgressBar, image, orderRv, productsRv, progressBar, rvContainer, stars, tabLayout,
          title, toolbar);
    }
    // Uses the id left by the failed step. getResourceName turns it into its package:type/entry
    // name, or throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
