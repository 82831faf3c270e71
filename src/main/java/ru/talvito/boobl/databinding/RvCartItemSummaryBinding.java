/*
 * Gives typed access to the cart summary row: a FrameLayout root holding container, title, total
 * and totalTitle. bind is the single place instances are built. It resolves the four ids in order
 * and either returns a complete binding or throws with the name of the first id it could not find.
 * The inflate overloads inflate the layout, optionally attach it to the parent, and delegate to
 * bind.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.talvito.boobl.R;
import ru.talvito.boobl.presentation.customviews.PriceTextView;

/**
 * Synthetic binding class for ui elements of layout {@code R.layout.rv_cart_item_summary}
 */
public final class RvCartItemSummaryBinding implements ViewBinding {

    private final @NonNull FrameLayout rootView;

    public final @NonNull LinearLayout container;

    public final @NonNull TextView title;

    /**
     * total is a PriceTextView; a different view class under R.id.total fails with
     * ClassCastException when bind assigns the lookup result.
     */
    public final @NonNull PriceTextView total;

    public final @NonNull TextView totalTitle;

    private RvCartItemSummaryBinding(final @NonNull FrameLayout rootView,
            final @NonNull LinearLayout container, final @NonNull TextView title,
            final @NonNull PriceTextView total, final @NonNull TextView totalTitle) {
        this.rootView = rootView;
        this.container = container;
        this.title = title;
        this.total = total;
        this.totalTitle = totalTitle;
    }

    @Override
    public @NonNull FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvCartItemSummaryBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvCartItemSummaryBinding inflate(final @NonNull LayoutInflater inflater,
            final @Nullable ViewGroup parent, final boolean attachToParent) {
        // attachToRoot stays false so the call returns the new root, not parent; a true
        // attachToParent with a null parent fails at addView.
        final View root = inflater.inflate(R.layout.rv_cart_item_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvCartItemSummaryBinding bind(final @NonNull View rootView) {
        // Each required child is looked up in turn; the id of the first missing one is reported.
        int id;
        missingId:
        {
            // Example: if container exists but title does not, the break at title leaves id equal
            // to R.id.title, and total is never looked up.
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.total;
            PriceTextView total = ViewBindings.findChildViewById(rootView, id);
            if (total == null) {
                break missingId;
            }

            id = R.id.totalTitle;
            TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
            if (totalTitle == null) {
                break missingId;
            }

            // The root must be a FrameLayout or this cast throws ClassCastException.
            return new RvCartItemSummaryBinding((FrameLayout) rootView,
                    container,
                    title,
                    total,
                    totalTitle);
        }
        // Reached only via break, with id naming the failed lookup; getResourceName turns it into
        // a readable resource name for the message.
        final String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
