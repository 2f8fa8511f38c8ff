// Stand-in for AMap 3D map SDK com.amap.api.maps.model.LatLng.
package com.amap.api.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Stores any values as given, unlike AMap, whose LatLng clamps latitude to ±90 and wraps
     * longitude into ±180.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return latitude == other.latitude && longitude == other.longitude;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
