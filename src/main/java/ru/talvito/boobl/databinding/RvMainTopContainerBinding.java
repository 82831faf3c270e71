/*
 * Binds the views of the rv_main_top_container layout to typed fields, so callers avoid repeated
 * lookups by id. Both inflate overloads build the view tree from that layout and pass its root to
 * bind. Bind finds eight required children under a ConstraintLayout root and builds the binding
 * only once all of them are present. The first absent child stops the search and raises a
 * NullPointerException naming its id, so dropping or renaming one of these views in the layout
 * fails at bind time rather than later at use.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.SearchFieldView;
import ru.talvito.boobl.presentation.customviews.StarsBackgroundView;

public final class RvMainTopContainerBinding implements ViewBinding {
  /**
   * The layout's top element, returned by getRoot; bind casts it to ConstraintLayout only after
   * every child lookup succeeds, so a root of another type ends in a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 bannerViewPager;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView notice;

  @NonNull
  public final View notificationsIndicator;

  @NonNull
  public final RecyclerView orderRV;

  @NonNull
  public final RecyclerView rvMainMenu;

  @NonNull
  public final SearchFieldView searchField;

  @NonNull
  public final StarsBackgroundView stars;

  private RvMainTopContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 bannerViewPager, @NonNull ImageView logo, @NonNull ImageView notice,
      @NonNull View notificationsIndicator, @NonNull RecyclerView orderRV,
      @NonNull RecyclerView rvMainMenu, @NonNull SearchFieldView searchField,
      @NonNull StarsBackgroundView stars) {
    this.rootView = rootView;
    this.bannerViewPager = bannerViewPager;
    this.logo = logo;
    this.notice = notice;
    this.notificationsIndicator = notificationsIndicator;
    this.orderRV = orderRV;
    this.rvMainMenu = rvMainMenu;
    this.searchField = searchField;
    this.stars = stars;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvMainTopContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root's XML layout attributes produce
    // no layout params until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvMainTopContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to addView, because an inflater that attaches returns the parent rather than the root.
    // A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_main_top_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvMainTopContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup stores its id before searching, so after a break id still holds the id that
    // failed; if logo is absent, id equals R.id.logo and the message names it.
    missingId: {
      id = R.id.bannerViewPager;
      ViewPager2 bannerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.notice;
      ImageView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.notificationsIndicator;
      View notificationsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (notificationsIndicator == null) {
        break missingId;
      }

      id = R.id.orderRV;
      RecyclerView orderRV = ViewBindings.findChildViewById(rootView, id);
      if (orderRV == null) {
        break missingId;
      }

      id = R.id.rvMainMenu;
      RecyclerView rvMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMainMenu == null) {
        break missingId;
      }

      id = R.id.searchField;
      SearchFieldView searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.stars;
      StarsBackgroundView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      return new RvMainTopContainerBinding((ConstraintLayout) rootView, bannerViewPager, logo,
          notice, notificationsIndicator, orderRV, rvMainMenu, searchField, stars);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
