// Stand-in for Baidu location SDK 3.x com.baidu.location.LocationClient: reports the fixed location of the setting (sdkstandin/location.properties).
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sdkstandin.StandInData;

/**
 * Between start() and stop(), each requestLocation() delivers one fix, later on the main thread,
 * to the listeners registered at that time.
 */
public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (!started) {
            return;
        }
        StandInData.post(new Runnable() {
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(StandInData.latitude(),
                        StandInData.longitude(), StandInData.city());
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
