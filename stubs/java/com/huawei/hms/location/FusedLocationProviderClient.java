// Stand-in for the Huawei location client (com.huawei.hms.location.FusedLocationProviderClient), which no registry serves. Huawei services are not available on this device.
// Its requests fail.
package com.huawei.hms.location;

import android.location.Location;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

public class FusedLocationProviderClient {
    public Task<Location> getLastLocation() {
        return new Task<>(null, new IllegalStateException("HMS not available"));
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return new Task<>(null, new IllegalStateException("HMS not available"));
    }
}
