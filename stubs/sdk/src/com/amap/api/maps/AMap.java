// Stand-in for AMap 3D map SDK com.amap.api.maps.AMap: keeps the camera, markers, lines and areas that the code adds, and tells its listeners.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import sdkstandin.StandInData;

public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    private final MapView view;
    // The map opens on Beijing, as AMap does.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    final List<Object> objects = new ArrayList<Object>();
    private Marker infoWindowMarker;
    private boolean loadPosted;
    private boolean loaded;
    boolean myLocationEnabled;

    OnCameraChangeListener cameraChangeListener;
    OnMapLoadedListener mapLoadedListener;
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;
    OnInfoWindowClickListener infoWindowClickListener;
    InfoWindowAdapter infoWindowAdapter;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        objects.add(marker);
        view.invalidate();
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> markers = new ArrayList<Marker>();
        for (MarkerOptions option : options) {
            markers.add(addMarker(option));
        }
        if (moveToCenter && !markers.isEmpty()) {
            double south = 90, west = 180, north = -90, east = -180;
            for (Marker marker : markers) {
                LatLng p = marker.getPosition();
                south = Math.min(south, p.latitude);
                north = Math.max(north, p.latitude);
                west = Math.min(west, p.longitude);
                east = Math.max(east, p.longitude);
            }
            animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
                    new LatLng(south, west), new LatLng(north, east)), 0), 0, null);
        }
        return markers;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        objects.add(polyline);
        view.invalidate();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        objects.add(polygon);
        view.invalidate();
        return polygon;
    }

    /** Moves the camera later on the main thread, then tells the listener and the callback. */
    public void animateCamera(final CameraUpdate update, long duration, final CancelableCallback callback) {
        // The duration is ignored: the camera jumps in one step when the posted task runs, where
        // AMap animates over that time, and onCancel is never called.
        StandInData.post(new Runnable() {
            public void run() {
                moveCamera(update.apply(camera, view.mapWidth(), view.mapHeight(), MIN_ZOOM, MAX_ZOOM));
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChangeFinish(camera);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    void moveCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        view.requestLayout();
        view.invalidate();
    }

    public void clear() {
        objects.clear();
        showInfoWindow(null);
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.mapWidth(), view.mapHeight());
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** The map counts as loaded once its view has been created; a listener set later still hears it. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded && listener != null) {
            StandInData.post(new Runnable() {
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Shows the located place (the location setting) as a dot. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    /** Called when the view is created: the map loads later on the main thread. */
    void load() {
        if (loadPosted) {
            return;
        }
        loadPosted = true;
        StandInData.post(new Runnable() {
            public void run() {
                loaded = true;
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    /** For the stand-in's Marker: redraw after a change. */
    public void markerChanged(Marker marker) {
        if (marker == infoWindowMarker) {
            view.showInfoWindow(marker);
        }
        view.invalidate();
    }

    /** For the stand-in's Marker: show its info window (null hides the one shown). */
    public void showInfoWindow(Marker marker) {
        infoWindowMarker = marker;
        view.showInfoWindow(marker);
    }

    /** For the stand-in's Marker: the marker whose info window is shown. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** For the stand-in's Marker, Polyline and Polygon: take it off the map. */
    public void removeObject(Object object) {
        objects.remove(object);
        if (object == infoWindowMarker) {
            showInfoWindow(null);
        }
        view.invalidate();
    }
}
