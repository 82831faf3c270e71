// Stand-in for Yandex MapKit's map (com.yandex.mapkit.map.Map), which no registry serves. It draws no map.
// It keeps the camera and the map objects; a move tells the camera listeners at once.
package com.yandex.mapkit.map;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.List;

public class Map {
    private final MapObjectCollection mapObjects = new MapObjectCollection(this, null);
    private final List<CameraListener> cameraListeners = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new Point(0, 0), 0f, 0f, 0f);
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }

    public void addCameraListener(CameraListener listener) {
        cameraListeners.add(listener);
    }

    /**
     * The animation is ignored and the callback runs before move returns; MapKit animates the
     * camera and calls back once the move ends.
     */
    public void move(CameraPosition position, Animation animation, CameraCallback callback) {
        cameraPosition = position;
        for (CameraListener listener : new ArrayList<>(cameraListeners)) {
            listener.onCameraPositionChanged(this, position, CameraUpdateReason.APPLICATION, true);
        }
        if (callback != null) callback.onMoveFinished(true);
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public interface CameraCallback {
        void onMoveFinished(boolean completed);
    }
}
