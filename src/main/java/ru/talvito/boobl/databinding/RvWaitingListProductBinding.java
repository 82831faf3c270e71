/*
 * Binds the rv_waiting_list_product layout to typed references for eleven views, including a
 * ViewPager2, a PagesIndicatorView, a ChipGroup and a RatingBarView. inflate builds the tree and
 * hands its root to bind, which looks each id up under that root in alphabetical order and stops
 * at the first one not found. Only a complete set yields an instance, so every final field holds a
 * view. Otherwise bind throws a NullPointerException with the resource name of that id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.ChipGroup;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.PagesIndicatorView;
import ru.talvito.boobl.presentation.customviews.RatingBarView;

public final class RvWaitingListProductBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ChipGroup chipGroupSize;

    /**
     * A ConstraintLayout distinct from the root, found by id under it; getRoot returns rootView,
     * not this field.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView deleteBtn;

    /**
     * Declared as plain View, so any view class carrying this id satisfies bind; only its absence
     * makes bind throw.
     */
    @NonNull
    public final View emptyView;

    /**
     * PagesIndicatorView and RatingBarView come from the app's customviews package. bind fails
     * with ClassCastException if the views with these ids are of another class.
     */
    @NonNull
    public final PagesIndicatorView indicators;

    @NonNull
    public final RatingBarView ratingBar;

    @NonNull
    public final TextView reviewsAmount;

    @NonNull
    public final TextView titleProduct;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ConstraintLayout viewPagerContainer;

    @NonNull
    public final TextView waitingInfo;

    /**
     * Private so the only way in is bind, which passes each argument only after a null check.
     */
    private RvWaitingListProductBinding(@NonNull ConstraintLayout rootView,
            @NonNull ChipGroup chipGroupSize, @NonNull ConstraintLayout container,
            @NonNull ImageView deleteBtn, @NonNull View emptyView,
            @NonNull PagesIndicatorView indicators, @NonNull RatingBarView ratingBar,
            @NonNull TextView reviewsAmount, @NonNull TextView titleProduct,
            @NonNull ViewPager2 viewPager, @NonNull ConstraintLayout viewPagerContainer,
            @NonNull TextView waitingInfo) {
        this.rootView = rootView;
        this.chipGroupSize = chipGroupSize;
        this.container = container;
        this.deleteBtn = deleteBtn;
        this.emptyView = emptyView;
        this.indicators = indicators;
        this.ratingBar = ratingBar;
        this.reviewsAmount = reviewsAmount;
        this.titleProduct = titleProduct;
        this.viewPager = viewPager;
        this.viewPagerContainer = viewPagerContainer;
        this.waitingInfo = waitingInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvWaitingListProductBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is detached and its layout_ attributes are not applied until it
        // is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvWaitingListProductBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so LayoutInflater returns the layout root instead of
        // parent. The manual addView reproduces the attachment and requires parent to be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.rv_waiting_list_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvWaitingListProductBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before every lookup, so after a break it names the first view that was
        // not found. If viewPager is absent, id ends as R.id.viewPager, viewPagerContainer and
        // waitingInfo are not searched, and the exception message carries viewPager's resource
        // name.
        missingId: {
            id = R.id.chipGroupSize;
            ChipGroup chipGroupSize = ViewBindings.findChildViewById(rootView, id);
            if (chipGroupSize == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.deleteBtn;
            ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (deleteBtn == null) {
                break missingId;
            }

            id = R.id.emptyView;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.indicators;
            PagesIndicatorView indicators = ViewBindings.findChildViewById(rootView, id);
            if (indicators == null) {
                break missingId;
            }

            id = R.id.ratingBar;
            RatingBarView ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.reviewsAmount;
            TextView reviewsAmount = ViewBindings.findChildViewById(rootView, id);
            if (reviewsAmount == null) {
                break missingId;
            }

            id = R.id.titleProduct;
            TextView titleProduct = ViewBindings.findChildViewById(rootView, id);
            if (titleProduct == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.viewPagerContainer;
            ConstraintLayout viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerContainer == null) {
                break missingId;
            }

            id = R.id.waitingInfo;
            TextView waitingInfo = ViewBindings.findChildViewById(rootView, id);
            if (waitingInfo == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout.
            return new RvWaitingListProductBinding((ConstraintLayout) rootView, chipGroupSize,
                    container, deleteBtn, emptyView, indicators, ratingBar, reviewsAmount,
                    titleProduct, viewPager, viewPagerContainer, waitingInfo);
        }
        // getResourceName converts the int id to its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
