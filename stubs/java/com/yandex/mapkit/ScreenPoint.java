// Stand-in for Yandex MapKit's screen point (com.yandex.mapkit.ScreenPoint), which no registry serves. It draws no map.
package com.yandex.mapkit;

public class ScreenPoint {
    private final float x;
    private final float y;

    public ScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
