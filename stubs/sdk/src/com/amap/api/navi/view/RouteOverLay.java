// Stand-in for AMap navi SDK 1.x com.amap.api.navi.view.RouteOverLay: draws a planned drive on the map.
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;

public class RouteOverLay {

    private final AMap map;
    private AMapNaviPath path;
    private Polyline line;
    private Marker startMarker;
    private Marker endMarker;

    public RouteOverLay(AMap map, AMapNaviPath path) {
        this.map = map;
        this.path = path;
    }

    public void setRouteInfo(AMapNaviPath path) {
        this.path = path;
    }

    /** Draws the path, replacing what this overlay drew before. */
    public void addToMap() {
        removeFromMap();
        if (path == null) {
            return;
        }
        LatLng start = new LatLng(path.getStartPoint().getLatitude(), path.getStartPoint().getLongitude());
        LatLng end = new LatLng(path.getEndPoint().getLatitude(), path.getEndPoint().getLongitude());
        // Draws one straight segment from start to end, unlike the navi SDK's RouteOverLay, which
        // draws the path's planned road geometry.
        line = map.addPolyline(new PolylineOptions().add(start, end).color(0xFF1E88E5).width(12f));
        startMarker = map.addMarker(new MarkerOptions().position(start).title("起点"));
        endMarker = map.addMarker(new MarkerOptions().position(end).title("终点"));
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            startMarker.remove();
            endMarker.remove();
            line = null;
        }
    }

    public void zoomToSpan() {
        if (path == null) {
            return;
        }
        double lat1 = path.getStartPoint().getLatitude();
        double lng1 = path.getStartPoint().getLongitude();
        double lat2 = path.getEndPoint().getLatitude();
        double lng2 = path.getEndPoint().getLongitude();
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
                new LatLng(Math.min(lat1, lat2), Math.min(lng1, lng2)),
                new LatLng(Math.max(lat1, lat2), Math.max(lng1, lng2))), 50), 1000, null);
    }
}
