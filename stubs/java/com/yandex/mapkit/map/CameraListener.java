// Stand-in for Yandex MapKit's camera listener (com.yandex.mapkit.map.CameraListener), which no registry serves. It draws no map.
package com.yandex.mapkit.map;

public interface CameraListener {
    void onCameraPositionChanged(Map map, CameraPosition cameraPosition, CameraUpdateReason cameraUpdateReason, boolean finished);
}
