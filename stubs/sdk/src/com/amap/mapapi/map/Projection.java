// Stand-in for the old AMap (MapABC) SDK com.amap.mapapi.map.Projection: Web Mercator between the map view and the earth.
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

public class Projection {

    private final GeoPoint center;
    private final int zoom;
    private final int width;
    private final int height;

    Projection(GeoPoint center, int zoom, int width, int height) {
        this.center = center;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        out.x = (int) Math.round(width / 2.0 + x(point) - x(center));
        out.y = (int) Math.round(height / 2.0 + y(point) - y(center));
        return out;
    }

    public GeoPoint fromPixels(int px, int py) {
        double wx = x(center) + px - width / 2.0;
        double wy = y(center) + py - height / 2.0;
        double lng = wx / size() * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size()))));
        return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lng * 1E6));
    }

    private double size() {
        return 256 * Math.pow(2, zoom);
    }

    private double x(GeoPoint p) {
        return (p.getLongitudeE6() / 1E6 + 180) / 360 * size();
    }

    private double y(GeoPoint p) {
        double s = Math.sin(Math.toRadians(p.getLatitudeE6() / 1E6));
        s = Math.max(-0.9999, Math.min(0.9999, s));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size();
    }
}
