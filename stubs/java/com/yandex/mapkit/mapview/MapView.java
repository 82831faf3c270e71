// Stand-in for Yandex MapKit's map view (com.yandex.mapkit.mapview.MapView), which no registry serves. It draws no map.
// It is a plain View that layouts can hold, showing a flat placeholder.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mapkit.map.MapWindow;

public class MapView extends View {
    private final MapWindow mapWindow = new MapWindow(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public MapWindow getMapWindow() {
        return mapWindow;
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
