// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
// A fix in GCJ-02 coordinates, as AMap reports them.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }

    /** 0: a real fix; this stand-in reports only fixes that the phone's providers give. */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }
}
