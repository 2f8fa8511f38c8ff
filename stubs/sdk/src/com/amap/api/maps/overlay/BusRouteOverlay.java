// Stand-in for AMap 3D map SDK com.amap.api.maps.overlay.BusRouteOverlay (open-source overlay): draws a bus path.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

import java.util.ArrayList;
import java.util.List;

public class BusRouteOverlay extends RouteOverlay {

    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(context, map, start, end);
    }

    /** Bus steps carry no line here, so the route is drawn from start to end. */
    public void addToMap() {
        addLines(new ArrayList<List<LatLonPoint>>(), 0xFFFB8C00);
        addStartAndEndMarker();
    }
}
