// Stand-in for the old AMap (MapABC) SDK com.amap.mapapi.map.MapController (moves the map's centre and zoom).
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.moveTo(point, mapView.getZoomLevel());
    }

    public int setZoom(int zoom) {
        mapView.moveTo(mapView.getMapCenter(), zoom);
        return mapView.getZoomLevel();
    }

    /** The stand-in does not animate: the map moves there at once. */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }
}
