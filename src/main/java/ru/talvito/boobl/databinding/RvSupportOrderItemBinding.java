/*
 * Binds the rv_support_order_item layout to typed references for its ten named views, among them
 * two LinearLayout containers and a PriceTextView. inflate builds the view tree from the layout
 * and passes its root to bind. bind looks each id up under that root in a fixed order. It either
 * builds an instance holding every view or throws a NullPointerException naming the first id it
 * could not find.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.PriceTextView;

/**
 * All fields are final and set once in the constructor, so an instance always points at the views
 * found at bind time.
 */
public final class RvSupportOrderItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView address;

    @NonNull
    public final ImageView arrowRight;

    @NonNull
    public final TextView dataDelivery;

    @NonNull
    public final TextView orderDelivery;

    @NonNull
    public final LinearLayout orderInfoContainer;

    @NonNull
    public final TextView orderName;

    /**
     * Typed as PriceTextView, so the view with this id must be that class or a subclass; otherwise
     * the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final PriceTextView orderPrice;

    @NonNull
    public final LinearLayout orderProductContainer;

    @NonNull
    public final TextView orderStatus;

    @NonNull
    public final TextView takePlace;

    private RvSupportOrderItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView address,
            @NonNull ImageView arrowRight, @NonNull TextView dataDelivery,
            @NonNull TextView orderDelivery, @NonNull LinearLayout orderInfoContainer,
            @NonNull TextView orderName, @NonNull PriceTextView orderPrice,
            @NonNull LinearLayout orderProductContainer, @NonNull TextView orderStatus,
            @NonNull TextView takePlace) {
        this.rootView = rootView;
        this.address = address;
        this.arrowRight = arrowRight;
        this.dataDelivery = dataDelivery;
        this.orderDelivery = orderDelivery;
        this.orderInfoContainer = orderInfoContainer;
        this.orderName = orderName;
        this.orderPrice = orderPrice;
        this.orderProductContainer = orderProductContainer;
        this.orderStatus = orderStatus;
        this.takePlace = takePlace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvSupportOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the inflated root's layout_ attributes are dropped and it is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvSupportOrderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true, because LayoutInflater
        // would then return parent rather than the inflated root that bind expects. The manual
        // addView gives the same attachment.
        View root = inflater.inflate(R.layout.rv_support_order_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvSupportOrderItemBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup writes its id into id before searching, so breaking out leaves id on the
        // first view not found. With orderPrice absent, id is R.id.orderPrice and the lookups for
        // orderProductContainer, orderStatus and takePlace never run. The exception text then ends
        // with orderPrice's resource name.
        missingId: {
            id = R.id.address;
            TextView address = ViewBindings.findChildViewById(rootView, id);
            if (address == null) {
                break missingId;
            }

            id = R.id.arrowRight;
            ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
            if (arrowRight == null) {
                break missingId;
            }

            id = R.id.dataDelivery;
            TextView dataDelivery = ViewBindings.findChildViewById(rootView, id);
            if (dataDelivery == null) {
                break missingId;
            }

            id = R.id.orderDelivery;
            TextView orderDelivery = ViewBindings.findChildViewById(rootView, id);
            if (orderDelivery == null) {
                break missingId;
            }

            id = R.id.orderInfoContainer;
            LinearLayout orderInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (orderInfoContainer == null) {
                break missingId;
            }

            id = R.id.orderName;
            TextView orderName = ViewBindings.findChildViewById(rootView, id);
            if (orderName == null) {
                break missingId;
            }

            id = R.id.orderPrice;
            PriceTextView orderPrice = ViewBindings.findChildViewById(rootView, id);
            if (orderPrice == null) {
                break missingId;
            }

            id = R.id.orderProductContainer;
            LinearLayout orderProductContainer = ViewBindings.findChildViewById(rootView, id);
            if (orderProductContainer == null) {
                break missingId;
            }

            id = R.id.orderStatus;
            TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
            if (orderStatus == null) {
                break missingId;
            }

            id = R.id.takePlace;
            TextView takePlace = ViewBindings.findChildViewById(rootView, id);
            if (takePlace == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded. The cast requires the layout's root to
            // be a ConstraintLayout.
            return new RvSupportOrderItemBinding((ConstraintLayout) rootView, address, arrowRight,
                    dataDelivery, orderDelivery, orderInfoContainer, orderName, orderPrice,
                    orderProductContainer, orderStatus, takePlace);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
