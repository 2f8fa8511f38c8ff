// Stand-in for the old AMap (MapABC) SDK com.amap.mapapi.map.Overlay (something drawn over the map).
package com.amap.mapapi.map;

import android.graphics.Canvas;

import com.amap.mapapi.core.GeoPoint;

public class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** A tap on the map; true when this overlay took it. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
