/*
 * Gives typed access to the views of the layout_order_summary layout. It also holds a nested
 * binding for the subtree found under sberBtn. bind looks up twelve child IDs in a fixed order,
 * uses the root itself as rootConstraint, and wraps the sberBtn view with
 * ViewSberSdkBtnBinding.bind. If any lookup returns null, bind throws a NullPointerException
 * naming that ID. Both inflate overloads end in bind, so every constructed instance has all of its
 * fields set.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.PriceTextView;

public final class LayoutOrderSummaryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView addProductHint;

    @NonNull
    public final TextView count;

    /**
     * Typed only as View, so bind accepts any view class under this ID.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView hint;

    @NonNull
    public final ImageView icInfo;

    @NonNull
    public final Button makeOrder;

    @NonNull
    public final TextView minSumHint;

    @NonNull
    public final PriceTextView oldPrice;

    @NonNull
    public final PriceTextView price;

    /**
     * This is a separate field from the progressBar in LayoutProgressBarBinding; it is resolved
     * only inside this layout's tree.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * This is the same object that getRoot returns. bind assigns it from rootView rather than by
     * lookup, so it can never be the ID reported as missing.
     */
    @NonNull
    public final ConstraintLayout rootConstraint;

    /**
     * A binding object, not a view. Its own fields reach the views inside the subtree found under
     * sberBtn.
     */
    @NonNull
    public final ViewSberSdkBtnBinding sberBtn;

    @NonNull
    public final LinearLayout sumHintBlock;

    private LayoutOrderSummaryBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView addProductHint, @NonNull TextView count, @NonNull View divider,
            @NonNull TextView hint, @NonNull ImageView icInfo, @NonNull Button makeOrder,
            @NonNull TextView minSumHint, @NonNull PriceTextView oldPrice,
            @NonNull PriceTextView price, @NonNull ProgressBar progressBar,
            @NonNull ConstraintLayout rootConstraint, @NonNull ViewSberSdkBtnBinding sberBtn,
            @NonNull LinearLayout sumHintBlock) {
        this.rootView = rootView;
        this.addProductHint = addProductHint;
        this.count = count;
        this.divider = divider;
        this.hint = hint;
        this.icInfo = icInfo;
        this.makeOrder = makeOrder;
        this.minSumHint = minSumHint;
        this.oldPrice = oldPrice;
        this.price = price;
        this.progressBar = progressBar;
        this.rootConstraint = rootConstraint;
        this.sberBtn = sberBtn;
        this.sumHintBlock = sumHintBlock;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOrderSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout parameters are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOrderSummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; attaching is handled by the flag check
        // below, and parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.layout_order_summary, parent, false);
        // A true flag requires a non-null parent; otherwise addView is called on null and throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutOrderSummaryBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block sends any null lookup to the error path below, and id holds whichever
        // ID failed. The lookups run in declaration order, so if both hint and price are missing,
        // R.id.hint is the one reported.
        missingId: {
            id = R.id.addProductHint;
            TextView addProductHint = ViewBindings.findChildViewById(rootView, id);
            if (addProductHint == null) {
                break missingId;
            }

            id = R.id.count;
            TextView count = ViewBindings.findChildViewById(rootView, id);
            if (count == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.icInfo;
            ImageView icInfo = ViewBindings.findChildViewById(rootView, id);
            if (icInfo == null) {
                break missingId;
            }

            id = R.id.makeOrder;
            Button makeOrder = ViewBindings.findChildViewById(rootView, id);
            if (makeOrder == null) {
                break missingId;
            }

            id = R.id.minSumHint;
            TextView minSumHint = ViewBindings.findChildViewById(rootView, id);
            if (minSumHint == null) {
                break missingId;
            }

            id = R.id.oldPrice;
            PriceTextView oldPrice = ViewBindings.findChildViewById(rootView, id);
            if (oldPrice == null) {
                break missingId;
            }

            id = R.id.price;
            PriceTextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Taken by casting rootView instead of searching, because findChildViewById only looks
            // below the root. No null check is needed here, but a root that is not a
            // ConstraintLayout throws ClassCastException.
            ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

            id = R.id.sberBtn;
            // Only the container is checked for null here. The views inside it are resolved by the
            // ViewSberSdkBtnBinding.bind call that follows.
            View sberBtn = ViewBindings.findChildViewById(rootView, id);
            if (sberBtn == null) {
                break missingId;
            }
            // Passes the found container to the nested binding as that binding's own root.
            ViewSberSdkBtnBinding binding_sberBtn = ViewSberSdkBtnBinding.bind(sberBtn);

            id = R.id.sumHintBlock;
            LinearLayout sumHintBlock = ViewBindings.findChildViewById(rootView, id);
            if (sumHintBlock == null) {
                break missingId;
            }

            // rootView and rootConstraint are passed as the same object, so either field reaches
            // the root.
            return new LayoutOrderSummaryBinding((ConstraintLayout) rootView, addProductHint, count,
                    divider, hint, icInfo, makeOrder, minSumHint, oldPrice, price, progressBar,
                    rootConstraint, binding_sberBtn, sumHintBlock);
        }
        // getResourceName gives the full package:type/entry name of the failed ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
