// Stand-in for the old AMap (MapABC) SDK com.amap.mapapi.map.RouteOverlay: draws a route's line and its two ends.
package com.amap.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.mapapi.route.Route;

public class RouteOverlay extends Overlay {

    private final Route route;
    private Paint linePaint;
    private final Paint endPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RouteOverlay(Activity activity, Route route) {
        this.route = route;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6f);
        linePaint.setColor(0xFF1E88E5);
    }

    public void setCarLinePaint(Paint paint) {
        linePaint = paint;
    }

    public void addToMap(MapView mapView) {
        if (!mapView.getOverlays().contains(this)) {
            mapView.getOverlays().add(this);
        }
        mapView.postInvalidate();
    }

    public boolean removeFromMap(MapView mapView) {
        boolean removed = mapView.getOverlays().remove(this);
        mapView.postInvalidate();
        return removed;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        Projection projection = mapView.getProjection();
        Point a = projection.toPixels(route.getStartPos(), null);
        Point b = projection.toPixels(route.getTargetPos(), null);
        canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
        endPaint.setColor(0xFF43A047);
        canvas.drawCircle(a.x, a.y, 10f, endPaint);
        endPaint.setColor(0xFFE53935);
        canvas.drawCircle(b.x, b.y, 10f, endPaint);
    }
}
