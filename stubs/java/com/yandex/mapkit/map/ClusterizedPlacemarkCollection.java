// Stand-in for Yandex MapKit's clustering collection (com.yandex.mapkit.map.ClusterizedPlacemarkCollection), which no registry serves. It draws no map.
// clusterPlacemarks groups the placemarks that lie within the radius (in pixels at the camera's
// zoom) of a group's first one, while the zoom is not above minZoom; each group of two or more
// becomes a Cluster, reported to the listener.
package com.yandex.mapkit.map;

import java.util.ArrayList;
import java.util.List;

public class ClusterizedPlacemarkCollection extends MapObject {
    private final ClusterListener listener;
    private final List<PlacemarkMapObject> placemarks = new ArrayList<>();
    private final List<Cluster> clusters = new ArrayList<>();

    ClusterizedPlacemarkCollection(Map map, MapObject parent, ClusterListener listener) {
        super(map, parent);
        this.listener = listener;
    }

    public PlacemarkMapObject addPlacemark() {
        final PlacemarkMapObject placemark = new PlacemarkMapObject(map, this);
        placemarks.add(placemark);
        return placemark;
    }

    public void clear() {
        placemarks.clear();
        clusters.clear();
    }

    /**
     * Groups once, at the camera's current zoom; later camera moves do not regroup, whereas
     * MapKit's collection reclusters as the camera changes.
     */
    public void clusterPlacemarks(double clusterRadius, int minZoom) {
        clusters.clear();
        final float zoom = map.getCameraPosition().getZoom();
        if (zoom > Math.max(0, Math.min(19, minZoom))) return;
        final List<PlacemarkMapObject> left = new ArrayList<>(placemarks);
        while (!left.isEmpty()) {
            final double[] first = Projection.toPixels(left.get(0).getGeometry(), zoom);
            final List<PlacemarkMapObject> group = new ArrayList<>();
            for (PlacemarkMapObject placemark : left) {
                final double[] p = Projection.toPixels(placemark.getGeometry(), zoom);
                if (Math.hypot(p[0] - first[0], p[1] - first[1]) <= clusterRadius) group.add(placemark);
            }
            left.removeAll(group);
            if (group.size() > 1) {
                final Cluster cluster = new Cluster(map, this, group);
                clusters.add(cluster);
                listener.onClusterAdded(cluster);
            }
        }
    }
}
