/*
 * Wraps the AMap location SDK in a process-wide singleton that requests network location updates
 * and fans each fix out to listeners registered under string ids. The constructor starts updates
 * at once. The single inner MyLocationListener receives every fix, stores usable ones on the
 * ZuCheApp application object and forwards them. stopUpdates and release end updates, clear the
 * listeners and reset the singleton, so the next getInstance builds a fresh one.
 */
package com.ixratia.map.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ixratia.application.ZuCheApp;

import java.util.HashMap;

/**
 * 高德定位
 * 
 */
public class GaoDeLocationHelper {
    private static GaoDeLocationHelper instance = null;
    private ZuCheApp app;
    public AMapLocationListener locationListener = null;

    private HashMap<String, AMapLocationListener> listeners;

    private LocationManagerProxy locationManager;

    private GaoDeLocationHelper(Context context) {
	// The application context must be a ZuCheApp, or this cast throws ClassCastException.
	this.app = (ZuCheApp) context.getApplicationContext();
	this.locationListener = new MyLocationListener();

	locationManager = LocationManagerProxy.getInstance(app);

	listeners = new HashMap<String, AMapLocationListener>();
	startLocationUpdates();

    }

    public static GaoDeLocationHelper getInstance(final Context context) {
	// The first caller's context creates the instance, and later calls ignore their argument.
	if (instance == null) {
	    instance = new GaoDeLocationHelper(context);
	}

	return instance;
    }

    private void startLocationUpdates() {
	// Requests the "lbs" provider with a 2000 ms minimum interval and a 15 m minimum distance,
	// then turns GPS off.
	locationManager.requestLocationData("lbs",
		2000, 15, locationListener);
	locationManager.setGpsEnable(false);
    }

    public GaoDeLocationHelper addListener(final String id,
	    final AMapLocationListener listener) {
	// Reusing an id replaces the earlier listener.
	listeners.put(id, listener);
	return this;
    }

    /**
     * 只要定位结果的监听者
     */
    public interface LocationListener {
	void onLocationChanged(AMapLocation location);
    }

    public GaoDeLocationHelper addListener(final String id, final LocationListener listener) {
	// Adapts the one-method interface by overriding only the AMapLocation callback; the other
	// callbacks stay empty.
	return addListener(id, new MyLocationListener() {
	    @Override
	    public void onLocationChanged(AMapLocation location) {
		listener.onLocationChanged(location);
	    }
	});
    }

    public void requestLocation() {
	locationManager.requestLocationData("lbs",
		2000, 15, locationListener);
    }

    /**
     * Stops updates and drops every listener. The next getInstance call creates a new instance.
     */
    public void stopUpdates() {
	locationManager.removeUpdates(locationListener);
	locationManager.destroy();
	listeners.clear();
	instance = null;
    }

    /**
     * Unlike stopUpdates, this tolerates a null manager and also nulls the listener and manager
     * fields.
     */
    public void release() {
	listeners.clear();
	if (locationManager != null) {
	    locationManager.removeUpdates(locationListener);
	    locationManager.destroy();
	}
	locationListener = null;
	locationManager = null;
	instance = null;
    }

    public class MyLocationListener implements AMapLocationListener {

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
	    double currentLatitude = location.getLatitude();// 位置当前纬度
	    double currentLongitude = location.getLongitude();// 位置当前经度

	    // A fix passes only when both latitude and longitude are above zero, so a 0,0 result or
	    // one with a negative coordinate is treated as a failure.
	    if (!(currentLatitude <= 0 || currentLongitude <= 0)
		    && !(currentLatitude == Double.MIN_VALUE || currentLongitude == Double.MIN_VALUE)) {
		app.currentLocation = location;
		for (String key : listeners.keySet()) {
		    AMapLocationListener listener = listeners.get(key);
		    if (listener != null) {
			listener.onLocationChanged(location);
		    }
		}
	    } else {
		// On a failed fix every listener receives null and then the whole map is cleared, so
		// callers must register again to get later fixes.
		for (String key : listeners.keySet()) {
		    AMapLocationListener listener = listeners.get(key);
		    if (listener != null) {
			listener.onLocationChanged((AMapLocation) null);
		    }
		}
		listeners.clear();
	    }
	}

    }

}
