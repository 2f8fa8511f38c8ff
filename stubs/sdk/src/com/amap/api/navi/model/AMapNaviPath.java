// Stand-in for AMap navi SDK 1.x com.amap.api.navi.model.AMapNaviPath: the planned drive, a straight line with its great-circle length.
package com.amap.api.navi.model;

public class AMapNaviPath {

    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(NaviLatLng startPoint, NaviLatLng endPoint, int allLength, int allTime) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    /** Metres. */
    public int getAllLength() {
        return allLength;
    }

    /** Seconds. */
    public int getAllTime() {
        return allTime;
    }
}
