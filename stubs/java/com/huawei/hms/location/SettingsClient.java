// Stand-in for the Huawei location settings check (com.huawei.hms.location.SettingsClient), which no registry serves. Huawei services are not available on this device.
// The check passes when the device's location is on (Android's LocationManager).
package com.huawei.hms.location;

import android.content.Context;
import android.location.LocationManager;

import com.huawei.hmf.tasks.Task;

public class SettingsClient {
    private final Context context;

    public SettingsClient(Context context) {
        this.context = context;
    }

    /**
     * Ignores the request, which Huawei's client checks against the device's settings.
     */
    public Task<Void> checkLocationSettings(LocationSettingsRequest request) {
        boolean on = context.getSystemService(LocationManager.class).isLocationEnabled();
        return new Task<>(null, on ? null : new IllegalStateException("Location is off"));
    }
}
