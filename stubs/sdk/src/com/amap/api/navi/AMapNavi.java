// Stand-in for AMap navi SDK 1.x com.amap.api.navi.AMapNavi: plans a drive as the straight line between its points, with its great-circle length.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

import sdkstandin.StandInData;

/**
 * Every listener set is kept and told (the SDK of this age kept them all). A plan answers later on
 * the main thread with onCalculateRouteSuccess; the strategy changes nothing on a straight line.
 */
public class AMapNavi {

    public static final int DrivingDefault = 0;
    public static final int DrivingSaveMoney = 1;
    public static final int DrivingShortDistance = 2;
    public static final int DrivingFastestTime = 4;
    public static final int DrivingAvoidCongestion = 5;

    private static final double DRIVE_SPEED = 40 / 3.6;

    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private AMapNaviPath naviPath;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
            List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || to == null || from.isEmpty() || to.isEmpty()) {
            return false;
        }
        NaviLatLng start = from.get(0);
        NaviLatLng end = to.get(0);
        double distance = StandInData.distance(start.getLatitude(), start.getLongitude(),
                end.getLatitude(), end.getLongitude());
        final AMapNaviPath path = new AMapNaviPath(start, end, (int) Math.round(distance),
                (int) Math.round(distance / DRIVE_SPEED));
        StandInData.post(new Runnable() {
            public void run() {
                naviPath = path;
                for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
                    listener.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }
}
