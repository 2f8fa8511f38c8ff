// Stand-in for AMap location SDK 1.x com.amap.api.location.LocationManagerProxy: reports the fixed location of the setting (sdkstandin/location.properties).
package com.amap.api.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sdkstandin.StandInData;

/**
 * Each request delivers one fix, later on the main thread, to a listener that is still
 * registered. The place never moves, so there is no further change to report after that.
 */
public class LocationManagerProxy {

    private static LocationManagerProxy instance;

    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        final String fixProvider = provider;
        StandInData.post(new Runnable() {
            public void run() {
                if (listeners.contains(listener)) {
                    AMapLocation location = new AMapLocation(fixProvider);
                    location.setLatitude(StandInData.latitude());
                    location.setLongitude(StandInData.longitude());
                    location.setAccuracy(30f);
                    location.setTime(System.currentTimeMillis());
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void setGpsEnable(boolean enable) {
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
    }
}
