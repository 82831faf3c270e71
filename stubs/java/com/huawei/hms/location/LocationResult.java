// Stand-in for the Huawei location result (com.huawei.hms.location.LocationResult), which no registry serves. Huawei services are not available on this device.
package com.huawei.hms.location;

import android.location.Location;

import java.util.List;

public class LocationResult {
    private final List<Location> locations;

    public LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
