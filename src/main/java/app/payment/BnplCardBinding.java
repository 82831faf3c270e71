/*
 * View binding holder that pairs a ConstraintLayout root with an AppCompatImageView logo; it
 * stores only what its constructor receives and has no inflate.
 */
package app.payment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class BnplCardBinding implements ViewBinding {
    public final AppCompatImageView logo;

    public final ConstraintLayout rootLayout;


    public BnplCardBinding(ConstraintLayout rootLayout, AppCompatImageView logo) {
        this.rootLayout = rootLayout;
        this.logo = logo;
    }


    public View getRoot() {
        return rootLayout;
    }
}
