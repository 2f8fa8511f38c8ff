// Stand-in for AMap search SDK com.amap.api.services.route.WalkStep (one stretch of a path).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class WalkStep {

    String instruction = "";
    String road = "";
    float distance;
    float duration;
    List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();

    public String getInstruction() {
        return instruction;
    }

    public String getRoad() {
        return road;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
