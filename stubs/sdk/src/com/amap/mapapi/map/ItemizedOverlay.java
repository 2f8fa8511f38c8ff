// Stand-in for the old AMap (MapABC) SDK com.amap.mapapi.map.ItemizedOverlay: draws each item's marker and hands taps on a marker to onTap(int).
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();
    private Item focus;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Puts the marker's bottom centre on the point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        marker.setBounds(-w / 2, -h, w - w / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items through size() and createItem(int). */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public void setFocus(Item item) {
        focus = item;
    }

    public Item getFocus() {
        return focus;
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // This stub skips the shadow pass and gives every item the default marker, whereas the
        // real overlay draws marker shadows and uses an item's own marker when it has one.
        if (shadow || defaultMarker == null) {
            return;
        }
        Projection projection = mapView.getProjection();
        for (Item item : items) {
            Point p = projection.toPixels(item.getPoint(), null);
            canvas.save();
            canvas.translate(p.x, p.y);
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        if (defaultMarker == null) {
            return false;
        }
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(point, null);
        for (int i = items.size() - 1; i >= 0; i--) {
            Point p = projection.toPixels(items.get(i).getPoint(), null);
            Rect bounds = new Rect(defaultMarker.getBounds());
            bounds.offset(p.x, p.y);
            if (bounds.contains(tap.x, tap.y)) {
                return onTap(i);
            }
        }
        return false;
    }
}
