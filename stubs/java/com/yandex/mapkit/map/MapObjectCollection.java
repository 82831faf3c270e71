// Stand-in for Yandex MapKit's map-object collection (com.yandex.mapkit.map.MapObjectCollection), which no registry serves. It draws no map.
package com.yandex.mapkit.map;

import java.util.ArrayList;
import java.util.List;

public class MapObjectCollection extends MapObject {
    private final List<MapObject> children = new ArrayList<>();

    MapObjectCollection(Map map, MapObject parent) {
        super(map, parent);
    }

    public PlacemarkMapObject addPlacemark() {
        return add(new PlacemarkMapObject(map, this));
    }

    public MapObjectCollection addCollection() {
        return add(new MapObjectCollection(map, this));
    }

    public ClusterizedPlacemarkCollection addClusterizedPlacemarkCollection(ClusterListener listener) {
        return add(new ClusterizedPlacemarkCollection(map, this, listener));
    }

    /**
     * Cleared children here keep their parent link, so their tap() still reaches this collection's
     * listeners; MapKit removes them from the map.
     */
    public void clear() {
        children.clear();
    }

    private <T extends MapObject> T add(T child) {
        children.add(child);
        return child;
    }
}
