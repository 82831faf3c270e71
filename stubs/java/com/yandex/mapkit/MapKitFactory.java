// Stand-in for Yandex MapKit's entry point (com.yandex.mapkit.MapKitFactory), which no registry serves. It draws no map.
package com.yandex.mapkit;

import android.content.Context;

public final class MapKitFactory {
    private static final MapKit INSTANCE = new MapKit();
    private static String apiKey;

    private MapKitFactory() {
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    /**
     * Empty here, unlike MapKit's, which sets up its runtime.
     */
    public static void initialize(Context context) {
    }

    public static MapKit getInstance() {
        return INSTANCE;
    }
}
