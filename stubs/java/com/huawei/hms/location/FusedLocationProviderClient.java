// Stand-in for the Huawei location client (com.huawei.hms.location.FusedLocationProviderClient), which no registry serves. Huawei services are not available on this device.
// It answers the device's last known location from Android's LocationManager (the newest fix of its enabled providers);
// without the location permission its task fails. An update request answers that location once on the given looper.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.List;

public class FusedLocationProviderClient {
    private final Context context;

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        LocationManager manager = context.getSystemService(LocationManager.class);
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) last = fix;
            }
        } catch (SecurityException e) {
            return new Task<>(null, e);
        }
        return new Task<>(last, null);
    }

    /**
     * Ignores the request's settings and calls back at most once, and never when no fix exists,
     * though the returned task still succeeds; the real client keeps sending updates until they
     * are removed.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Task<Location> last = getLastLocation();
        if (last.getResult() != null) {
            new Handler(looper).post(() -> callback.onLocationResult(new LocationResult(List.of(last.getResult()))));
        }
        return new Task<>(null, last.getException());
    }
}
