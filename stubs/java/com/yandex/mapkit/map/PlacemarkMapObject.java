// Stand-in for Yandex MapKit's placemark (com.yandex.mapkit.map.PlacemarkMapObject), which no registry serves. It draws no map.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

public class PlacemarkMapObject extends MapObject {
    private Point geometry = new Point(0, 0);
    private ViewProvider view;
    private ImageProvider icon;

    PlacemarkMapObject(Map map, MapObject parent) {
        super(map, parent);
    }

    public Point getGeometry() {
        return geometry;
    }

    public void setGeometry(Point geometry) {
        this.geometry = geometry;
    }

    /**
     * The view and icon are only stored here; MapKit draws them as the placemark's image.
     */
    public void setView(ViewProvider view) {
        this.view = view;
    }

    public void setIcon(ImageProvider icon) {
        this.icon = icon;
    }
}
