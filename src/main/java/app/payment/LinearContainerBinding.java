/*
 * View binding that wraps a LinearLayoutCompat supplied by the caller and returns it unchanged
 * from getRoot, performing no inflation or child lookups.
 */
package app.payment;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class LinearContainerBinding implements ViewBinding {
    public final LinearLayoutCompat root;

    public LinearContainerBinding(LinearLayoutCompat root) {
        this.root = root;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
