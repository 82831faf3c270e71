/*
 * Binds the rv_support_list_item layout to typed references. inflate creates the view tree and
 * passes its root to bind, which resolves dataSend, dotStatus, number, status and title under that
 * root, in that order, and stores them with the root. An instance exists only after all five
 * lookups succeed, so each final public field holds a view.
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

public final class RvSupportListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView dataSend;

    @NonNull
    public final ImageView dotStatus;

    @NonNull
    public final TextView number;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView title;

    private RvSupportListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dataSend,
            @NonNull ImageView dotStatus, @NonNull TextView number, @NonNull TextView status,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.dataSend = dataSend;
        this.dotStatus = dotStatus;
        this.number = number;
        this.status = status;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvSupportListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root's layout_ attributes are not resolved against a
        // container and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvSupportListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.rv_support_list_item, parent, false);
        if (attachToParent) {
            // The view is added here rather than by LayoutInflater so that root stays the layout's
            // own root for bind. A null parent with attachToParent true throws a
            // NullPointerException at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvSupportListItemBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump to one shared throw. id is updated before
        // each search, so if dotStatus is not found, id holds R.id.dotStatus and the number,
        // status and title lookups are skipped. The message then ends with the resource name of
        // dotStatus.
        missingId: {
            id = R.id.dataSend;
            TextView dataSend = ViewBindings.findChildViewById(rootView, id);
            if (dataSend == null) {
                break missingId;
            }

            id = R.id.dotStatus;
            ImageView dotStatus = ViewBindings.findChildViewById(rootView, id);
            if (dotStatus == null) {
                break missingId;
            }

            id = R.id.number;
            TextView number = ViewBindings.findChildViewById(rootView, id);
            if (number == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new RvSupportListItemBinding((ConstraintLayout) rootView, dataSend, dotStatus,
                    number, status, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
