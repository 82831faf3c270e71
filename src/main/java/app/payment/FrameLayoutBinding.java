/*
 * View binding that wraps an already built FrameLayout and returns it from getRoot; it does no
 * inflation or view lookups itself.
 */
package app.payment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameLayoutBinding implements ViewBinding {
    public final FrameLayout root;

    public FrameLayoutBinding(FrameLayout root) {
        this.root = root;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
