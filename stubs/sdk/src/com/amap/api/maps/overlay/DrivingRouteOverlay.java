// Stand-in for AMap 3D map SDK com.amap.api.maps.overlay.DrivingRouteOverlay (open-source overlay): draws a driving path.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends RouteOverlay {

    private final DrivePath drivePath;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        super(context, map, start, end);
        this.drivePath = path;
    }

    public void addToMap() {
        List<List<LatLonPoint>> lines = new ArrayList<List<LatLonPoint>>();
        for (DriveStep step : drivePath.getSteps()) {
            lines.add(step.getPolyline());
        }
        addLines(lines, 0xFF1E88E5);
        addStartAndEndMarker();
    }

    @Override
    public void addStartAndEndMarker() {
        super.addStartAndEndMarker();
    }
}
