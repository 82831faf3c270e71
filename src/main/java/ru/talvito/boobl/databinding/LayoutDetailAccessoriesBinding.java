/*
 * Binds a layout with a LinearLayout root and fifteen required children, exposed as typed final
 * fields: a RecyclerView, six TextViews, four LinearLayouts, two ImageViews and two
 * MaterialDividers. Both inflate overloads inflate layout_detail_accessories and pass the result
 * to bind. bind finds each child by id in a fixed order and stops at the first one it cannot find,
 * so a binding always exists with all fields set or not at all. The fields are public and final,
 * so callers change the views' contents but never replace the references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;

import ru.talvito.boobl.R;

public final class LayoutDetailAccessoriesBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot; it is the view passed into bind, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only RecyclerView in this binding; the class binds the view but configures nothing on
     * it.
     */
    @NonNull
    public final RecyclerView accessoriesRv;
    @NonNull
    public final TextView accessoriesTitle;
    @NonNull
    public final TextView cashPay;
    @NonNull
    public final LinearLayout cashPayContainer;
    @NonNull
    public final LinearLayout deliveryContainer;
    @NonNull
    public final ImageView imageCashPay;
    @NonNull
    public final ImageView imageOnlinePay;
    @NonNull
    public final LinearLayout locationContainer;
    @NonNull
    public final TextView onlinePay;
    @NonNull
    public final LinearLayout onlinePayContainer;
    /**
     * Both dividers are MaterialDivider, so the layout must use that class or a subclass for these
     * ids, or bind's cast fails.
     */
    @NonNull
    public final MaterialDivider payBottomDivider;
    @NonNull
    public final MaterialDivider payDivider;
    @NonNull
    public final TextView payTitle;
    @NonNull
    public final TextView textLoc;
    @NonNull
    public final TextView youLocation;

    private LayoutDetailAccessoriesBinding(@NonNull LinearLayout rootView,
                                           @NonNull RecyclerView accessoriesRv, @NonNull TextView accessoriesTitle,
                                           @NonNull TextView cashPay, @NonNull LinearLayout cashPayContainer,
                                           @NonNull LinearLayout deliveryContainer, @NonNull ImageView imageCashPay,
                                           @NonNull ImageView imageOnlinePay, @NonNull LinearLayout locationContainer,
                                           @NonNull TextView onlinePay, @NonNull LinearLayout onlinePayContainer,
                                           @NonNull MaterialDivider payBottomDivider, @NonNull MaterialDivider payDivider,
                                           @NonNull TextView payTitle, @NonNull TextView textLoc, @NonNull TextView youLocation) {
        this.rootView = rootView;
        this.accessoriesRv = accessoriesRv;
        this.accessoriesTitle = accessoriesTitle;
        this.cashPay = cashPay;
        this.cashPayContainer = cashPayContainer;
        this.deliveryContainer = deliveryContainer;
        this.imageCashPay = imageCashPay;
        this.imageOnlinePay = imageOnlinePay;
        this.locationContainer = locationContainer;
        this.onlinePay = onlinePay;
        this.onlinePayContainer = onlinePayContainer;
        this.payBottomDivider = payBottomDivider;
        this.payDivider = payDivider;
        this.payTitle = payTitle;
        this.textLoc = textLoc;
        this.youLocation = youLocation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDetailAccessoriesBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no parent-derived layout params and no attach; the caller places the
        // root later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDetailAccessoriesBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false; attaching is done in the branch below so that bind
        // runs on the same root view either way.
        final var root = inflater.inflate(R.layout.layout_detail_accessories, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDetailAccessoriesBinding bind(@NonNull View rootView) {
        // id holds the id of the lookup in progress; when one returns null, the throw after the
        // nested ifs reports that id and no later ones.
        int id;
        // The fifteen lookups run in this fixed order and each one runs only if every earlier one
        // succeeded. For example, with payDivider missing, twelve views are found, id becomes
        // R.id.payDivider, and the remaining lookups are skipped.
        final var accessoriesRv = ViewBindings.findChildViewById(rootView, id = R.id.accessories_rv);
        if (accessoriesRv != null) {
            final var accessoriesTitle = ViewBindings.findChildViewById(rootView, id = R.id.accessoriesTitle);
            if (accessoriesTitle != null) {
                final var cashPay = ViewBindings.findChildViewById(rootView, id = R.id.cashPay);
                if (cashPay != null) {
                    final var cashPayContainer = ViewBindings.findChildViewById(rootView, id = R.id.cashPayContainer);
                    if (cashPayContainer != null) {
                        final var deliveryContainer = ViewBindings.findChildViewById(rootView, id = R.id.deliveryContainer);
                        if (deliveryContainer != null) {
                            final var imageCashPay = ViewBindings.findChildViewById(rootView, id = R.id.imageCashPay);
                            if (imageCashPay != null) {
                                final var imageOnlinePay = ViewBindings.findChildViewById(rootView, id = R.id.imageOnlinePay);
                                if (imageOnlinePay != null) {
                                    final var locationContainer = ViewBindings.findChildViewById(rootView, id = R.id.locationContainer);
                                    if (locationContainer != null) {
                                        final var onlinePay = ViewBindings.findChildViewById(rootView, id = R.id.onlinePay);
                                        if (onlinePay != null) {
                                            final var onlinePayContainer = ViewBindings.findChildViewById(rootView, id = R.id.onlinePayContainer);
                                            if (onlinePayContainer != null) {
                                                // Both divider lookups return a plain View here; the
                                                // MaterialDivider type is checked only by the casts
                                                // in the constructor call.
                                                final var payBottomDivider = ViewBindings.findChildViewById(rootView, id = R.id.payBottomDivider);
                                                if (payBottomDivider != null) {
                                                    final var payDivider = ViewBindings.findChildViewById(rootView, id = R.id.payDivider);
                                                    if (payDivider != null) {
                                                        final var payTitle = ViewBindings.findChildViewById(rootView, id = R.id.payTitle);
                                                        if (payTitle != null) {
                                                            final var textLoc = ViewBindings.findChildViewById(rootView, id = R.id.textLoc);
                                                            if (textLoc != null) {
                                                                final var youLocation = ViewBindings.findChildViewById(rootView, id = R.id.youLocation);
                                                                if (youLocation != null) {
                                                                    // Each cast checks one view's runtime type; the
                                                                    // first mismatch throws ClassCastException instead
                                                                    // of the NullPointerException below.
                                                                    return new LayoutDetailAccessoriesBinding((LinearLayout) rootView,
                                                                            (RecyclerView) accessoriesRv, (TextView) accessoriesTitle,
                                                                            (TextView) cashPay, (LinearLayout) cashPayContainer,
                                                                            (LinearLayout) deliveryContainer, (ImageView) imageCashPay,
                                                                            (ImageView) imageOnlinePay, (LinearLayout) locationContainer,
                                                                            (TextView) onlinePay, (LinearLayout) onlinePayContainer,
                                                                            (MaterialDivider) payBottomDivider,
                                                                            (MaterialDivider) payDivider, (TextView) payTitle,
                                                                            (TextView) textLoc, (TextView) youLocation);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The message gives the full resource name of
        // the missing id, taken from the root's Resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
