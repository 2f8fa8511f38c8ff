// Stand-in for AMap 3D map SDK com.amap.api.maps.overlay.WalkRouteOverlay (open-source overlay): draws a walking path.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteOverlay extends RouteOverlay {

    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, map, start, end);
        this.walkPath = path;
    }

    public void addToMap() {
        List<List<LatLonPoint>> lines = new ArrayList<List<LatLonPoint>>();
        for (WalkStep step : walkPath.getSteps()) {
            lines.add(step.getPolyline());
        }
        addLines(lines, 0xFF43A047);
        addStartAndEndMarker();
    }
}
