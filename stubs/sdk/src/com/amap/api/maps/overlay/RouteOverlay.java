// Stand-in for AMap 3D map SDK com.amap.api.maps.overlay.RouteOverlay (open-source overlay base): puts a path's line and its start and end markers on the map.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {

    protected final Context mContext;
    protected final AMap mAMap;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected Marker startMarker;
    protected Marker endMarker;
    protected final List<Polyline> allPolyLines = new ArrayList<Polyline>();

    public RouteOverlay(Context context, AMap map, LatLonPoint start, LatLonPoint end) {
        this.mContext = context;
        this.mAMap = map;
        this.startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        this.endPoint = new LatLng(end.getLatitude(), end.getLongitude());
    }

    /** The start marker's image; null draws the map's plain pin. */
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return null;
    }

    protected void addStartAndEndMarker() {
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(getStartBitmapDescriptor()).title("起点"));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(getEndBitmapDescriptor()).title("终点"));
    }

    /** The steps' lines, or the straight line from start to end when the steps have none. */
    protected void addLines(List<List<LatLonPoint>> lines, int color) {
        boolean any = false;
        for (List<LatLonPoint> line : lines) {
            if (line.size() > 1) {
                PolylineOptions options = new PolylineOptions().color(color).width(12f);
                for (LatLonPoint p : line) {
                    options.add(new LatLng(p.getLatitude(), p.getLongitude()));
                }
                allPolyLines.add(mAMap.addPolyline(options));
                any = true;
            }
        }
        if (!any) {
            allPolyLines.add(mAMap.addPolyline(new PolylineOptions().color(color).width(12f)
                    .add(startPoint, endPoint)));
        }
    }

    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    /** Moves the camera so that the whole route is in view. */
    public void zoomToSpan() {
        double south = Math.min(startPoint.latitude, endPoint.latitude);
        double north = Math.max(startPoint.latitude, endPoint.latitude);
        double west = Math.min(startPoint.longitude, endPoint.longitude);
        double east = Math.max(startPoint.longitude, endPoint.longitude);
        for (Polyline line : allPolyLines) {
            for (LatLng p : line.getPoints()) {
                south = Math.min(south, p.latitude);
                north = Math.max(north, p.latitude);
                west = Math.min(west, p.longitude);
                east = Math.max(east, p.longitude);
            }
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
                new LatLng(south, west), new LatLng(north, east)), 50), 1000, null);
    }
}
