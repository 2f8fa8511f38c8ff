// Stand-in for AMap navi SDK 1.x com.amap.api.navi.model.NaviLatLng.
package com.amap.api.navi.model;

public class NaviLatLng {

    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
