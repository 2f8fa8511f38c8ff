// Stand-in for the old AMap (MapABC) SDK com.amap.mapapi.route.Route: a route is the straight line between its two points, as long as the great circle between them.
package com.amap.mapapi.route;

import android.content.Context;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import sdkstandin.StandInData;

public class Route {

    public static class FromAndTo {
        public final GeoPoint mFrom;
        public final GeoPoint mTo;

        public FromAndTo(GeoPoint from, GeoPoint to) {
            this.mFrom = from;
            this.mTo = to;
        }
    }

    private final GeoPoint start;
    private final GeoPoint target;
    private final int length;

    private Route(GeoPoint start, GeoPoint target, int length) {
        this.start = start;
        this.target = target;
        this.length = length;
    }

    /** One route for any mode (driving, bus or walking). */
    public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode) {
        GeoPoint from = fromAndTo.mFrom;
        GeoPoint to = fromAndTo.mTo;
        double length = StandInData.distance(from.getLatitudeE6() / 1E6, from.getLongitudeE6() / 1E6,
                to.getLatitudeE6() / 1E6, to.getLongitudeE6() / 1E6);
        List<Route> routes = new ArrayList<Route>();
        routes.add(new Route(from, to, (int) Math.round(length)));
        return routes;
    }

    public GeoPoint getStartPos() {
        return start;
    }

    public GeoPoint getTargetPos() {
        return target;
    }

    /** Metres. */
    public int getLength() {
        return length;
    }
}
