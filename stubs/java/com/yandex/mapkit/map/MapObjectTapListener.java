// Stand-in for Yandex MapKit's map-object tap listener (com.yandex.mapkit.map.MapObjectTapListener), which no registry serves. It draws no map.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

public interface MapObjectTapListener {
    boolean onMapObjectTap(MapObject mapObject, Point point);
}
