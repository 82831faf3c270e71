// Part of the stand-in for Yandex MapKit (spherical Mercator pixels at a zoom), which no registry serves. It draws no map.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

final class Projection {
    private Projection() {
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double[] toPixels(Point point, float zoom) {
        final double size = worldSize(zoom);
        final double lat = Math.toRadians(point.getLatitude());
        return new double[]{
                (point.getLongitude() + 180) / 360 * size,
                (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * size
        };
    }

    static Point toPoint(double x, double y, float zoom) {
        final double size = worldSize(zoom);
        final double n = Math.PI * (1 - 2 * y / size);
        return new Point(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360 - 180);
    }
}
