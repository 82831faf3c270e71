// Stand-in for the Huawei location callback (com.huawei.hms.location.LocationCallback), which no registry serves. Huawei services are not available on this device.
package com.huawei.hms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
