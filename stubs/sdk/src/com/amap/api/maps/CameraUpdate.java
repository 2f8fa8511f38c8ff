// Stand-in for AMap 3D map SDK com.amap.api.maps.CameraUpdate (a camera move, applied by AMap).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng center;
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng center, CameraPosition position, LatLngBounds bounds, int padding) {
        this.center = center;
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height, float minZoom, float maxZoom) {
        if (position != null) {
            return position;
        }
        if (center != null) {
            return new CameraPosition(center, current.zoom, current.tilt, current.bearing);
        }
        // Bounds: the middle of the box at the largest zoom that fits it into the view.
        double x1 = Projection.worldX(bounds.southwest.longitude, 0);
        double x2 = Projection.worldX(bounds.northeast.longitude, 0);
        double y1 = Projection.worldY(bounds.southwest.latitude, 0);
        double y2 = Projection.worldY(bounds.northeast.latitude, 0);
        LatLng middle = new LatLng(Projection.latitude((y1 + y2) / 2, 0),
                Projection.longitude((x1 + x2) / 2, 0));
        double w = Math.max(1, width - 2 * padding);
        double h = Math.max(1, height - 2 * padding);
        double dx = Math.abs(x2 - x1);
        double dy = Math.abs(y2 - y1);
        float zoom = maxZoom;
        if (dx > 0 || dy > 0) {
            double zx = dx > 0 ? Math.log(w / dx) / Math.log(2) : maxZoom;
            double zy = dy > 0 ? Math.log(h / dy) / Math.log(2) : maxZoom;
            zoom = (float) Math.min(zx, zy);
        }
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        return new CameraPosition(middle, zoom, 0, 0);
    }
}
