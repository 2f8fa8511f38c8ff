// Stand-in for AMap search SDK 2.x com.amap.api.services.route.RouteSearch: a route is the straight line between its two points, as long as the great circle between them; a bus route rides between the grid stops nearest them.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sdkstandin.StandInData;

/**
 * Driving and walking give one path of one straight step (driving at 40 km/h, walking at 5 km/h).
 * Bus stops stand on a grid every 0.01 degree, named by latitude and longitude; a bus search
 * walks to the stop nearest the start, rides one line straight to the stop nearest the end
 * (20 km/h, passing the grid stops between) and walks on. When both stops are one, it finds no
 * path. Answers come later on the main thread with code 0.
 */
public class RouteSearch {

    public static final int BusDefault = 0;
    public static final int DrivingDefault = 0;
    public static final int WalkDefault = 0;

    private static final double DRIVE_SPEED = 40 / 3.6;
    private static final double WALK_SPEED = 5 / 3.6;
    private static final double BUS_SPEED = 20 / 3.6;
    /** Stops per degree of latitude and of longitude. */
    private static final double STOP_GRID = 100;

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

        /**
         * Mode, city and night flag are ignored, whereas AMap uses them to choose the bus routes.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * Mode, pass-by points, avoid polygons and avoid road are all ignored, unlike AMap, which
         * routes by them.
         */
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

        /**
         * The mode is ignored.
         */
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    /**
     * Ignores the context; no request reaches AMap's routing service.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        FromAndTo ft = query.getFromAndTo();
        List<BusPath> paths = new ArrayList<BusPath>();
        LatLonPoint on = stop(ft.getFrom());
        LatLonPoint off = stop(ft.getTo());
        long rows = Math.round(Math.abs(off.getLatitude() - on.getLatitude()) * STOP_GRID);
        long columns = Math.round(Math.abs(off.getLongitude() - on.getLongitude()) * STOP_GRID);
        if (rows > 0 || columns > 0) {
            BusPath path = new BusPath();
            BusStep ride = new BusStep();
            ride.walk = walk(path, ft.getFrom(), on);
            RouteBusLineItem line = new RouteBusLineItem();
            line.busLineType = "普通公交线路";
            line.departureBusStation = new BusStationItem();
            line.departureBusStation.busStationName = stopName(on);
            line.arrivalBusStation = new BusStationItem();
            line.arrivalBusStation.busStationName = stopName(off);
            line.busLineName = line.departureBusStation.busStationName + "--"
                    + line.arrivalBusStation.busStationName;
            line.passStationNum = (int) Math.max(rows, columns) - 1;
            float distance = metres(on, off);
            path.distance += distance;
            path.duration += Math.round(distance / BUS_SPEED);
            ride.busLine = line;
            path.steps.add(ride);
            BusStep last = new BusStep();
            last.walk = walk(path, off, ft.getTo());
            if (last.walk != null) {
                path.steps.add(last);
            }
            paths.add(path);
        }
        final BusRouteResult result = new BusRouteResult(ft.getFrom(), ft.getTo(), paths);
        StandInData.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    // The code is always 0, as with the drive and walk searches, so no failure is
                    // ever reported.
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

    /** The grid stop nearest the point. */
    private static LatLonPoint stop(LatLonPoint p) {
        return new LatLonPoint(Math.round(p.getLatitude() * STOP_GRID) / STOP_GRID,
                Math.round(p.getLongitude() * STOP_GRID) / STOP_GRID);
    }

    private static String stopName(LatLonPoint stop) {
        return String.format(Locale.US, "%.2f,%.2f站", stop.getLatitude(), stop.getLongitude());
    }

    /** Whole metres of great circle, as the SDK gives them. */
    private static float metres(LatLonPoint from, LatLonPoint to) {
        return Math.round(StandInData.distance(from.getLatitude(), from.getLongitude(),
                to.getLatitude(), to.getLongitude()));
    }

    /** The walk between the two points, added to the path; null when there is none to walk. */
    private static RouteBusWalkItem walk(BusPath path, LatLonPoint from, LatLonPoint to) {
        float distance = metres(from, to);
        if (distance == 0) {
            return null;
        }
        RouteBusWalkItem walk = new RouteBusWalkItem();
        walk.distance = distance;
        walk.duration = Math.round(distance / WALK_SPEED);
        path.distance += distance;
        path.duration += walk.duration;
        path.walkDistance += distance;
        return walk;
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
