// Stand-in for Yandex MapKit's camera animation (com.yandex.mapkit.Animation), which no registry serves. It draws no map.
package com.yandex.mapkit;

public class Animation {
    public enum Type { SMOOTH }

    private final Type type;
    private final float duration;

    public Animation(Type type, float duration) {
        this.type = type;
        this.duration = duration;
    }
}
