// Stand-in for AMap location SDK 1.x com.amap.api.location.AMapLocation (a fix; the stand-in's fix comes from the location setting).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }
}
