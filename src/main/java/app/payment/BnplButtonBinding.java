/*
 * View binding holder that pairs a ConstraintLayout root with one MaterialButton; it only stores
 * the views its constructor receives and has no inflate.
 */
package app.payment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class BnplButtonBinding implements ViewBinding {
    public final MaterialButton button;

    public final ConstraintLayout rootLayout;


    public BnplButtonBinding(ConstraintLayout rootLayout, MaterialButton button) {
        this.rootLayout = rootLayout;
        this.button = button;
    }


    public View getRoot() {
        return rootLayout;
    }
}
