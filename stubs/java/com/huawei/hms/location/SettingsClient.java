// Stand-in for the Huawei location settings check (com.huawei.hms.location.SettingsClient), which no registry serves. Huawei services are not available on this device.
// The check fails.
package com.huawei.hms.location;

import com.huawei.hmf.tasks.Task;

public class SettingsClient {
    public Task<Void> checkLocationSettings(LocationSettingsRequest request) {
        return new Task<>(null, new IllegalStateException("HMS not available"));
    }
}
