// Stand-in for the old AMap (MapABC) SDK com.amap.mapapi.map.MapView: a plain view that draws a placeholder ground, its overlays and the views placed on it, and can be dragged and tapped.
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    /** Where a child view stands: at a point of the map (or the view's corner when none), aligned by gravity. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public GeoPoint point;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }

    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 800;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Paint paint = new Paint();
    private final int touchSlop;
    // The map opens on Beijing.
    private GeoPoint center = new GeoPoint(39909230, 116397428);
    private int zoom = 12;
    private float downX;
    private float downY;
    private GeoPoint downCenter;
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
    }

    /**
     * Does nothing in this stub, whereas the real MapView shows its built-in zoom buttons when
     * this is true.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public void setVectorMap(boolean vector) {
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return new Projection(center, zoom, getWidth() > 0 ? getWidth() : DEFAULT_WIDTH,
                getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT);
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    void moveTo(GeoPoint point, int zoomLevel) {
        center = point;
        zoom = Math.max(3, Math.min(19, zoomLevel));
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Placeholder ground: a plain colour with a grid that moves with the map.
        canvas.drawColor(0xFFEDEAE2);
        paint.setColor(0xFFD6D2C8);
        Point origin = getProjection().toPixels(new GeoPoint(0, 0), null);
        int step = 64;
        for (int x = ((origin.x % step) + step) % step; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int y = ((origin.y % step) + step) % step; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, true);
        }
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                null, Gravity.TOP | Gravity.LEFT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, Gravity.TOP | Gravity.LEFT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Projection projection = getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Point p = lp.point != null ? projection.toPixels(lp.point, null) : new Point(0, 0);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
            int left = horizontal == Gravity.CENTER_HORIZONTAL ? p.x - w / 2
                    : horizontal == Gravity.RIGHT ? p.x - w : p.x;
            int top = vertical == Gravity.CENTER_VERTICAL ? p.y - h / 2
                    : vertical == Gravity.BOTTOM ? p.y - h : p.y;
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags and taps are handled here, whereas the real MapView also zooms on
        // a pinch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downCenter = center;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragging && Math.abs(dx) + Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    Projection start = new Projection(downCenter, zoom, getWidth(), getHeight());
                    moveTo(start.fromPixels(Math.round(getWidth() / 2f - dx),
                            Math.round(getHeight() / 2f - dy)), zoom);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    GeoPoint point = getProjection().fromPixels(Math.round(event.getX()),
                            Math.round(event.getY()));
                    for (int i = overlays.size() - 1; i >= 0; i--) {
                        if (overlays.get(i).onTap(point, this)) {
                            break;
                        }
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
