// Stand-in for Yandex MapKit's cluster tap listener (com.yandex.mapkit.map.ClusterTapListener), which no registry serves. It draws no map.
package com.yandex.mapkit.map;

public interface ClusterTapListener {
    boolean onClusterTap(Cluster cluster);
}
