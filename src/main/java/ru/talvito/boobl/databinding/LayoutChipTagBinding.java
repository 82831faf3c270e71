/*
 * Wraps a layout whose root is a single Chip with no children, so bind only checks for null and
 * casts. The two inflate overloads create the view and pass it to bind. A caller that already
 * holds the inflated chip can call bind directly.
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

public final class LayoutChipTagBinding implements ViewBinding {
    @NonNull
    private final Chip rootView;

    private LayoutChipTagBinding(@NonNull Chip rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Chip getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChipTagBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach, so the chip has no
        // parent-derived layout params yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChipTagBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets attach false even when a parent is given. The parent is used
        // only for layout params, and adding the view is left to the branch below.
        final var root = inflater.inflate(R.layout.layout_chip_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChipTagBinding bind(@NonNull View rootView) {
        // Guards the @NonNull parameter at run time, since Java callers can still pass null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root of layout_chip_tag is not a Chip.
        return new LayoutChipTagBinding((Chip) rootView);
    }
}
