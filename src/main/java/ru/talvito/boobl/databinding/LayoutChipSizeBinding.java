/*
 * Wraps a layout whose root view is itself a Chip and exposes that chip through getRoot as its
 * only view. The layout holds no child views, so nothing is looked up by id. Both inflate
 * overloads end in bind, and bind can also take a chip that was inflated elsewhere.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

import ru.talvito.boobl.R;

public final class LayoutChipSizeBinding implements ViewBinding {
    @NonNull
    private final Chip rootView;

    private LayoutChipSizeBinding(@NonNull Chip rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Chip getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChipSizeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the chip gets no layout params from a container until the
        // caller adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChipSizeBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from the
        // parent while the view is added by hand below. attachToParent true needs a non-null
        // parent.
        final var root = inflater.inflate(R.layout.layout_chip_size, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChipSizeBinding bind(@NonNull View rootView) {
        // This runtime check backs up the @NonNull annotation, which is not enforced for Java
        // callers.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a Chip; any other view type fails this cast with ClassCastException.
        return new LayoutChipSizeBinding((Chip) rootView);
    }
}
