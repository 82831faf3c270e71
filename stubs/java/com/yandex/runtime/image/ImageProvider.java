// Stand-in for Yandex MapKit's icon source (com.yandex.runtime.image.ImageProvider), which no registry serves. It draws no map.
package com.yandex.runtime.image;

import android.graphics.Bitmap;

public abstract class ImageProvider {
    public abstract String getId();

    public abstract Bitmap getImage();
}
