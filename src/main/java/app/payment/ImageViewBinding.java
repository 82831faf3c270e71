/*
 * View binding that holds a FrameLayout root and the AppCompatImageView inside it; getRoot hands
 * back the frame, so callers attach the whole layout through it.
 */
package app.payment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ImageViewBinding implements ViewBinding {
    public final AppCompatImageView imageView;
    public final FrameLayout rootLayout;

    public ImageViewBinding(FrameLayout frameLayout, AppCompatImageView appCompatImageView) {
        this.rootLayout = frameLayout;
        this.imageView = appCompatImageView;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
