// Stand-in for Yandex MapKit's instance (com.yandex.mapkit.MapKit), which no registry serves. It draws no map.
package com.yandex.mapkit;

public class MapKit {
    private boolean started;

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }
}
