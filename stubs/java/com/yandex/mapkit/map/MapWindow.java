// Stand-in for Yandex MapKit's map window (com.yandex.mapkit.map.MapWindow), which no registry serves. It draws no map.
package com.yandex.mapkit.map;

import android.view.View;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;

public class MapWindow {
    private final View view;
    private final Map map = new Map();

    public MapWindow(View view) {
        this.view = view;
    }

    public Map getMap() {
        return map;
    }

    public int width() {
        return view.getWidth();
    }

    public int height() {
        return view.getHeight();
    }

    /** The point under a screen point, the camera target being at the window's centre. */
    public Point screenToWorld(ScreenPoint screenPoint) {
        // Uses only target and zoom, always yielding a point; MapKit's also applies azimuth and
        // tilt.
        final CameraPosition camera = map.getCameraPosition();
        final double[] centre = Projection.toPixels(camera.getTarget(), camera.getZoom());
        return Projection.toPoint(
                centre[0] + screenPoint.getX() - width() / 2.0,
                centre[1] + screenPoint.getY() - height() / 2.0,
                camera.getZoom());
    }
}
