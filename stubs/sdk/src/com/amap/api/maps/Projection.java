// Stand-in for AMap 3D map SDK com.amap.api.maps.Projection: Web Mercator between the camera's view and the earth.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * Ignores the camera's tilt and bearing in both directions, unlike AMap, whose projection
     * follows the rendered view as it is rotated and tilted.
     */
    public Point toScreenLocation(LatLng point) {
        double x = worldX(point.longitude, camera.zoom) - worldX(camera.target.longitude, camera.zoom);
        double y = worldY(point.latitude, camera.zoom) - worldY(camera.target.latitude, camera.zoom);
        return new Point((int) Math.round(width / 2.0 + x), (int) Math.round(height / 2.0 + y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(camera.target.longitude, camera.zoom) + point.x - width / 2.0;
        double y = worldY(camera.target.latitude, camera.zoom) + point.y - height / 2.0;
        return new LatLng(latitude(y, camera.zoom), longitude(x, camera.zoom));
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    static double worldY(double latitude, float zoom) {
        double s = Math.sin(Math.toRadians(latitude));
        s = Math.max(-0.9999, Math.min(0.9999, s));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static double longitude(double worldX, float zoom) {
        return worldX / worldSize(zoom) * 360 - 180;
    }

    static double latitude(double worldY, float zoom) {
        double n = Math.PI * (1 - 2 * worldY / worldSize(zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
