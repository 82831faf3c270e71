/*
 * Binds a layout with a LinearLayout root and nine required children, exposed as typed final
 * fields: four Buttons, three TextViews, a nested LinearLayout and a RecyclerView. The inflate
 * overloads create the view tree and hand it to bind. bind resolves every child by id before it
 * builds the binding. A caller therefore gets either a binding with every field non-null or a
 * NullPointerException naming the first missing view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;

public final class LayoutDetailAboutProductBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button hideAllSpecificationButton;
    @NonNull
    public final TextView productDescription;
    /**
     * A separate LinearLayout child found by id, not the root itself; LayoutDetailColorBinding, by
     * contrast, reuses its root for one field.
     */
    @NonNull
    public final LinearLayout productSpecification;
    /**
     * Only the view reference is bound here; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView recyclerViewReviews;
    @NonNull
    public final TextView reviewTitle;
    @NonNull
    public final Button setReview;
    @NonNull
    public final Button showAllReviews;
    @NonNull
    public final Button showAllSpecificationButton;
    @NonNull
    public final TextView specificationTitle;

    private LayoutDetailAboutProductBinding(@NonNull LinearLayout rootView,
                                            @NonNull Button hideAllSpecificationButton, @NonNull TextView productDescription,
                                            @NonNull LinearLayout productSpecification, @NonNull RecyclerView recyclerViewReviews,
                                            @NonNull TextView reviewTitle, @NonNull Button setReview, @NonNull Button showAllReviews,
                                            @NonNull Button showAllSpecificationButton, @NonNull TextView specificationTitle) {
        this.rootView = rootView;
        this.hideAllSpecificationButton = hideAllSpecificationButton;
        this.productDescription = productDescription;
        this.productSpecification = productSpecification;
        this.recyclerViewReviews = recyclerViewReviews;
        this.reviewTitle = reviewTitle;
        this.setReview = setReview;
        this.showAllReviews = showAllReviews;
        this.showAllSpecificationButton = showAllSpecificationButton;
        this.specificationTitle = specificationTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDetailAboutProductBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root has no parent-derived layout params
        // until it is placed in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDetailAboutProductBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here; when parent is non-null it is used only to build layout
        // params for the root.
        final var root = inflater.inflate(R.layout.layout_detail_about_product, parent, false);
        // Adding the view by hand needs a non-null parent; a null parent with attachToParent true
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDetailAboutProductBinding bind(@NonNull View rootView) {
        // id records each id just before its lookup, so after a null result it still names the
        // view that was not found.
        int id;
        // The lookups run in this fixed order and the first null result stops the chain. For
        // example, if only setReview is absent, the five lookups before it succeed and the
        // exception names setReview.
        final var hideAllSpecificationButton = ViewBindings.findChildViewById(rootView, id = R.id.hideAllSpecificationButton);
        if (hideAllSpecificationButton != null) {
            final var productDescription = ViewBindings.findChildViewById(rootView, id = R.id.productDescription);
            if (productDescription != null) {
                final var productSpecification = ViewBindings.findChildViewById(rootView, id = R.id.productSpecification);
                if (productSpecification != null) {
                    final var recyclerViewReviews = ViewBindings.findChildViewById(rootView, id = R.id.recyclerViewReviews);
                    if (recyclerViewReviews != null) {
                        final var reviewTitle = ViewBindings.findChildViewById(rootView, id = R.id.reviewTitle);
                        if (reviewTitle != null) {
                            final var setReview = ViewBindings.findChildViewById(rootView, id = R.id.setReview);
                            if (setReview != null) {
                                final var showAllReviews = ViewBindings.findChildViewById(rootView, id = R.id.showAllReviews);
                                if (showAllReviews != null) {
                                    final var showAllSpecificationButton = ViewBindings.findChildViewById(rootView, id = R.id.showAllSpecificationButton);
                                    if (showAllSpecificationButton != null) {
                                        final var specificationTitle = ViewBindings.findChildViewById(rootView, id = R.id.specificationTitle);
                                        if (specificationTitle != null) {
                                            // Each cast assumes the layout declares that view
                                            // type; a different type throws ClassCastException
                                            // here, after all nine lookups have succeeded.
                                            return new LayoutDetailAboutProductBinding((LinearLayout) rootView,
                                                    (Button) hideAllSpecificationButton, (TextView) productDescription,
                                                    (LinearLayout) productSpecification, (RecyclerView) recyclerViewReviews,
                                                    (TextView) reviewTitle, (Button) setReview, (Button) showAllReviews,
                                                    (Button) showAllSpecificationButton, (TextView) specificationTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName builds the message from the id; it throws Resources.NotFoundException if
        // the id is unknown to the view's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
