// Stand-in for Yandex MapKit's view wrapper (com.yandex.runtime.ui_view.ViewProvider), which no registry serves. It draws no map.
package com.yandex.runtime.ui_view;

import android.view.View;

public class ViewProvider {
    private final View view;

    public ViewProvider(View view) {
        this.view = view;
    }
}
