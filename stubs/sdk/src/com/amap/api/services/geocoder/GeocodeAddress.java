// Stand-in for AMap search SDK com.amap.api.services.geocoder.GeocodeAddress (a place found for a name).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final LatLonPoint point;

    GeocodeAddress(String formatAddress, String province, String city, String district, LatLonPoint point) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.point = point;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
