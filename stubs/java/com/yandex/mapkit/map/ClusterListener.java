// Stand-in for Yandex MapKit's cluster listener (com.yandex.mapkit.map.ClusterListener), which no registry serves. It draws no map.
package com.yandex.mapkit.map;

public interface ClusterListener {
    void onClusterAdded(Cluster cluster);
}
