// Stand-in for AMap 3D map SDK com.amap.api.maps.MapView: a plain view that draws a placeholder ground and what the code adds, and can be dragged and tapped.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sdkstandin.StandInData;

public class MapView extends FrameLayout {

    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 800;

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final HashMap<Integer, Bitmap> resourceBitmaps = new HashMap<Integer, Bitmap>();
    private final int touchSlop;
    private View infoWindow;
    private float downX;
    private float downY;
    private CameraPosition downCamera;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        map.load();
    }

    /**
     * onResume, onPause, onDestroy and onSaveInstanceState do nothing here, whereas AMap's MapView
     * needs these calls to pause, resume and release its map and to save its state.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = mapWidth();
        int h = mapHeight();
        // Placeholder ground: a plain colour with a grid that moves with the camera.
        canvas.drawColor(0xFFEDEAE2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(0xFFD6D2C8);
        Point origin = map.getProjection().toScreenLocation(new LatLng(0, 0));
        int step = 64;
        for (int x = ((origin.x % step) + step) % step; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (int y = ((origin.y % step) + step) % step; y < h; y += step) {
            canvas.drawLine(0, y, w, y, paint);
        }
        Projection projection = map.getProjection();
        for (Object object : new ArrayList<Object>(map.objects)) {
            if (object instanceof Polygon) {
                drawPolygon(canvas, projection, (Polygon) object);
            } else if (object instanceof Polyline) {
                drawPolyline(canvas, projection, (Polyline) object);
            }
        }
        for (Object object : new ArrayList<Object>(map.objects)) {
            if (object instanceof Marker) {
                drawMarker(canvas, projection, (Marker) object);
            }
        }
        if (map.myLocationEnabled) {
            Point p = projection.toScreenLocation(new LatLng(StandInData.latitude(), StandInData.longitude()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(p.x, p.y, 10f, paint);
        }
    }

    private Path path(Projection projection, List<LatLng> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        return path;
    }

    private void drawPolygon(Canvas canvas, Projection projection, Polygon polygon) {
        Path path = path(projection, polygon.getPoints());
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(polygon.getFillColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(polygon.getStrokeWidth());
        paint.setColor(polygon.getStrokeColor());
        canvas.drawPath(path, paint);
    }

    private void drawPolyline(Canvas canvas, Projection projection, Polyline polyline) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(polyline.getWidth());
        paint.setColor(polyline.getColor());
        canvas.drawPath(path(projection, polyline.getPoints()), paint);
    }

    private Bitmap icon(Marker marker) {
        if (marker.getIcons().isEmpty()) {
            return null;
        }
        BitmapDescriptor descriptor = marker.getIcons().get(0);
        if (descriptor.getBitmap() != null) {
            return descriptor.getBitmap();
        }
        Integer id = Integer.valueOf(descriptor.getResourceId());
        if (!resourceBitmaps.containsKey(id)) {
            resourceBitmaps.put(id, id.intValue() != 0
                    ? BitmapFactory.decodeResource(getResources(), id.intValue()) : null);
        }
        return resourceBitmaps.get(id);
    }

    /** Where the marker's image lies on the view; a plain pin is 24 by 24. */
    private Rect markerBounds(Projection projection, Marker marker) {
        Point p = projection.toScreenLocation(marker.getPosition());
        Bitmap bitmap = icon(marker);
        int w = bitmap != null ? bitmap.getWidth() : 24;
        int h = bitmap != null ? bitmap.getHeight() : 24;
        int left = Math.round(p.x - marker.getAnchorU() * w);
        int top = Math.round(p.y - marker.getAnchorV() * h);
        return new Rect(left, top, left + w, top + h);
    }

    private void drawMarker(Canvas canvas, Projection projection, Marker marker) {
        Rect bounds = markerBounds(projection, marker);
        Bitmap bitmap = icon(marker);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFE53935);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f, paint);
        }
    }

    void showInfoWindow(final Marker marker) {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
        }
        if (marker == null) {
            return;
        }
        View content = null;
        if (map.infoWindowAdapter != null) {
            content = map.infoWindowAdapter.getInfoWindow(marker);
            if (content == null) {
                content = map.infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (content == null && marker.getTitle() != null) {
            TextView text = new TextView(getContext());
            text.setBackgroundColor(0xFFFFFFFF);
            text.setTextColor(0xFF333333);
            text.setPadding(16, 8, 16, 8);
            text.setText(marker.getSnippet() != null ? marker.getTitle() + "\n" + marker.getSnippet()
                    : marker.getTitle());
            content = text;
        }
        if (content == null) {
            return;
        }
        infoWindow = content;
        infoWindow.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (map.infoWindowClickListener != null) {
                    map.infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Marker marker = map.getInfoWindowMarker();
        if (infoWindow != null && marker != null) {
            // The info window stands centred above the marker's image.
            Rect bounds = markerBounds(map.getProjection(), marker);
            int w = infoWindow.getMeasuredWidth();
            int h = infoWindow.getMeasuredHeight();
            int l = bounds.centerX() - w / 2;
            int t = bounds.top - h;
            infoWindow.layout(l, t, l + w, t + h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag and a tap are handled; the pinch zoom, double-tap zoom and fling
        // that AMap's map supports by default do not exist here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downCamera = map.getCameraPosition();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragging && Math.abs(dx) + Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The ground follows the finger: the new centre is the point that was under
                    // the view's centre moved against the drag.
                    Projection start = new Projection(downCamera, mapWidth(), mapHeight());
                    LatLng target = start.fromScreenLocation(new Point(
                            Math.round(mapWidth() / 2f - dx), Math.round(mapHeight() / 2f - dy)));
                    map.moveCamera(new CameraPosition(target, downCamera.zoom, downCamera.tilt,
                            downCamera.bearing));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (map.cameraChangeListener != null) {
                        map.cameraChangeListener.onCameraChangeFinish(map.getCameraPosition());
                    }
                } else {
                    tap(Math.round(event.getX()), Math.round(event.getY()));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void tap(int x, int y) {
        Projection projection = map.getProjection();
        List<Object> objects = new ArrayList<Object>(map.objects);
        for (int i = objects.size() - 1; i >= 0; i--) {
            if (objects.get(i) instanceof Marker) {
                Marker marker = (Marker) objects.get(i);
                if (markerBounds(projection, marker).contains(x, y)) {
                    boolean handled = map.markerClickListener != null
                            && map.markerClickListener.onMarkerClick(marker);
                    if (!handled) {
                        // Default handling: the marker's info window opens.
                        map.showInfoWindow(marker);
                    }
                    return;
                }
            }
        }
        map.showInfoWindow(null);
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }
}
