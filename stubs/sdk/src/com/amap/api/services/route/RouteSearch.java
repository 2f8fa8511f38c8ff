// Stand-in for AMap search SDK 2.x com.amap.api.services.route.RouteSearch: a route is the straight line between its two points, as long as the great circle between them.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import sdkstandin.StandInData;

/**
 * Driving and walking give one path of one straight step (driving at 40 km/h, walking at 5 km/h).
 * There are no bus lines here, so a bus search finds no path. Answers come later on the main
 * thread with code 0.
 */
public class RouteSearch {

    public static final int BusDefault = 0;
    public static final int DrivingDefault = 0;
    public static final int WalkDefault = 0;

    private static final double DRIVE_SPEED = 40 / 3.6;
    private static final double WALK_SPEED = 5 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final FromAndTo ft = query.getFromAndTo();
        final BusRouteResult result = new BusRouteResult(ft.getFrom(), ft.getTo(), new ArrayList<BusPath>());
        StandInData.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onBusRouteSearched(result, 0);
                }
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo ft = query.getFromAndTo();
        DrivePath path = new DrivePath();
        DriveStep step = new DriveStep();
        fill(path, step, ft, DRIVE_SPEED, "沿直线行驶");
        path.steps.add(step);
        List<DrivePath> paths = new ArrayList<DrivePath>();
        paths.add(path);
        final DriveRouteResult result = new DriveRouteResult(ft.getFrom(), ft.getTo(), paths);
        StandInData.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, 0);
                }
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo ft = query.getFromAndTo();
        WalkPath path = new WalkPath();
        WalkStep step = new WalkStep();
        fill(path, step, ft, WALK_SPEED, "沿直线步行");
        path.steps.add(step);
        List<WalkPath> paths = new ArrayList<WalkPath>();
        paths.add(path);
        final WalkRouteResult result = new WalkRouteResult(ft.getFrom(), ft.getTo(), paths);
        StandInData.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(result, 0);
                }
            }
        });
    }

    private static void fill(Path path, Object step, FromAndTo ft, double speed, String verb) {
        LatLonPoint from = ft.getFrom();
        LatLonPoint to = ft.getTo();
        float distance = (float) StandInData.distance(from.getLatitude(), from.getLongitude(),
                to.getLatitude(), to.getLongitude());
        long duration = Math.round(distance / speed);
        path.distance = distance;
        path.duration = duration;
        String instruction = verb + Math.round(distance) + "米到达终点";
        List<LatLonPoint> line = new ArrayList<LatLonPoint>();
        line.add(from);
        line.add(to);
        if (step instanceof DriveStep) {
            DriveStep s = (DriveStep) step;
            s.instruction = instruction;
            s.distance = distance;
            s.duration = duration;
            s.polyline = line;
        } else {
            WalkStep s = (WalkStep) step;
            s.instruction = instruction;
            s.distance = distance;
            s.duration = duration;
            s.polyline = line;
        }
    }
}
