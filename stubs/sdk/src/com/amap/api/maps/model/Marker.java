// Stand-in for AMap 3D map SDK com.amap.api.maps.model.Marker (a point the map keeps and draws).
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;

import java.util.ArrayList;

public class Marker {

    private final AMap map;
    private LatLng position;
    private Point pixelPosition;
    private String title;
    private String snippet;
    private final float anchorU;
    private final float anchorV;
    private final ArrayList<BitmapDescriptor> icons;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        // A marker added without a position stands at the camera target.
        this.position = options.getPosition() != null ? options.getPosition()
                : map.getCameraPosition().target;
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.icons = options.getIcons();
    }

    /** Where the marker stands; a marker placed by pixels follows the camera. */
    public LatLng getPosition() {
        if (pixelPosition != null) {
            return map.getProjection().fromScreenLocation(pixelPosition);
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pixelPosition = null;
        map.markerChanged(this);
    }

    /** Fixes the marker to a point of the view, e.g. its centre, whatever the camera does. */
    public void setPositionByPixels(int x, int y) {
        this.pixelPosition = new Point(x, y);
        map.markerChanged(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        map.markerChanged(this);
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (isInfoWindowShown()) {
            map.showInfoWindow(null);
        }
    }

    public boolean isInfoWindowShown() {
        return map.getInfoWindowMarker() == this;
    }

    public void remove() {
        map.removeObject(this);
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }
}
