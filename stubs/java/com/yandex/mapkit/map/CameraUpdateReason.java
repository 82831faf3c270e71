// Stand-in for Yandex MapKit's camera change reason (com.yandex.mapkit.map.CameraUpdateReason), which no registry serves. It draws no map.
package com.yandex.mapkit.map;

public enum CameraUpdateReason { GESTURES, APPLICATION }
