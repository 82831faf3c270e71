// Stand-in for Yandex MapKit's map object (com.yandex.mapkit.map.MapObject), which no registry serves. It draws no map.
// A tap sent through tap() goes to the object's tap listeners, then to its collections' ones,
// until one of them consumes it.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.List;

public class MapObject {
    final Map map;
    private final MapObject parent;
    private final List<MapObjectTapListener> tapListeners = new ArrayList<>();
    private Object userData;

    MapObject(Map map, MapObject parent) {
        this.map = map;
        this.parent = parent;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public void addTapListener(MapObjectTapListener listener) {
        tapListeners.add(listener);
    }

    /** Sends a tap at point to this object; true when a listener consumed it. */
    public boolean tap(Point point) {
        for (MapObject target = this; target != null; target = target.parent) {
            for (MapObjectTapListener listener : new ArrayList<>(target.tapListeners)) {
                if (listener.onMapObjectTap(this, point)) return true;
            }
        }
        return false;
    }
}
