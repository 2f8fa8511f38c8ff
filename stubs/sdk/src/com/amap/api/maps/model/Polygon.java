// Stand-in for AMap 3D map SDK com.amap.api.maps.model.Polygon (an area the map keeps and draws).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class Polygon {

    private final AMap map;
    private final List<LatLng> points;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    public Polygon(AMap map, PolygonOptions options) {
        this.map = map;
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    /** Even-odd test of the point against the polygon's edges. */
    public boolean contains(LatLng point) {
        boolean inside = false;
        int n = points.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude)
                            * (point.latitude - a.latitude) / (b.latitude - a.latitude)
                            + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void remove() {
        map.removeObject(this);
    }
}
