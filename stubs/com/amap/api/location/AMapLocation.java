// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
// A fix in GCJ-02 coordinates, as AMap reports them.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
