/*
 * Builds the driving tab from the drive result in RouteHolder. Only the first path is summarised,
 * as one row with time, distance and the first two distinct road names; an empty panel appears
 * when there is no result. onCreateView calls initViews before initData, since initData attaches a
 * click listener to a view found there. Start and target points and the store name are kept in
 * package-visible fields for the click listeners created here.
 */
package com.ixratia.activity.pathplaning;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.ixratia.R;
import com.ixratia.activity.adapter.RouteInfoAdapter;
import com.ixratia.model.PathPlanRouteInfo;
import com.ixratia.model.RouteHolder;

import java.util.ArrayList;
import java.util.List;

public class DrivinglineFragment extends Fragment {

    private ListView listView;

    private LinearLayout naviLayout;

    private LinearLayout noDataLayout;

    /**  驾车路线 */
    DriveRouteResult driveRoute;

    /**  驾车路线数据集合 */
    private List<DrivePath> drivePaths;

    /**
     * Set only when a drive result exists; otherwise null.
     */
    LatLonPoint targetPos;

    LatLonPoint startPos;

    List<PathPlanRouteInfo> routeInfos;

    String storeName;

    RouteHolder routeHolder;

    /**
     * After initData this refers to the shared RouteHolder.roadList itself, not to the list
     * created just before.
     */
    List<String> roadList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View drivingView = inflater.inflate(R.layout.drivingline_fragment, container, false);
        initViews(drivingView);
        initData();
        if (driveRoute == null) {
            showEmpty();
        } else {
            showRoute(inflater);
        }
        return drivingView;
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    private void showRoute(LayoutInflater inflater) {
        if (driveRoute != null) {
            routeInfos = new ArrayList<PathPlanRouteInfo>();
            drivePaths = driveRoute.getPaths();

            // Only the first path is summarised into the single row.
            DrivePath drivePath = drivePaths.get(0);

            // Metres to kilometres, e.g. 12345 m gives 12.345, printed as "12.35".
            float distanceFloat = drivePath.getDistance() / 1000;

            long duration = drivePath.getDuration() / 60;

            String walkDis;

            // 计算时间，小于1分钟时显示时间，不显示0
            String time;
            // e.g. 95 minutes gives 1 hour and 35 minutes; anything under 60 s shows the
            // under-one-minute text.
            long hour = duration / 60;
            // 如果 hour 大于等于1
            if(hour >= 1) {
                long minute = duration % 60;
                time = hour + "小时" + minute + "分钟";
            }else {
                if(duration == 0) {
                    time = "小于1分钟";
                }else {
                    time = duration + "分钟";
                }
            }

            String distance = String.format("%.2f", distanceFloat);
            distance = distance + "公里";

            List<DriveStep> steps = drivePath.getSteps();
            int size = steps.size();
            String roadName = "";
            String previousRoadName = "";
            // The scan below leaves previousRoadName as the first named road and roadName as the
            // first different road after it, or "" if none. For roads "", "A", "A", "B" it skips
            // the blank, records A, passes the repeat and stops at B, giving "A and B". If every
            // named road is "A", it runs off the end with roadName "" and shows just A.
            int count = 0;
            // 找出前两条不同的道路名称
            for (int i = 0; ; i++) {
                if (i >= size) {
                    roadName = "";
                    break;
                }
                DriveStep step = steps.get(i);
                roadName = step.getRoad();
                if (roadName == null || "".equals(roadName)) {
                    continue;
                }
                if (count != 0) {
                    if (roadName.equals(previousRoadName)) {
                        roadName = previousRoadName;
                        // count only marks that a first name was found; only whether it is zero
                        // matters.
                        count++;
                        continue;
                    } else {
                        break;
                    }
                }
                count++;
                previousRoadName = roadName;
            }

            walkDis = "";

            String routeName = "";
            // If no step has a road name, both names are empty and the text is the prefix alone.
            if ("".equals(roadName)) {
                routeName = "途径 " + previousRoadName;
            } else {
                routeName = "途径 " + previousRoadName + " 和 " + roadName;
            }

            PathPlanRouteInfo routeInfo = new PathPlanRouteInfo();
            routeInfo.routeName = routeName;
            routeInfo.timeIcon = R.drawable.path_paln_time;
            routeInfo.timeText = time;
            routeInfo.distanceIcon = R.drawable.path_plan_kilo;
            routeInfo.distanceText = distance;
            // A zero icon and empty walk text leave the row without a walking part; the adapter
            // gets false here, while the bus list passes true.
            routeInfo.walkIcon = 0;
            routeInfo.walkText = walkDis;
            routeInfos.add(routeInfo);
            listView.setAdapter(new RouteInfoAdapter(inflater, routeInfos, false));
            listView.setOnItemClickListener(new DrivingItemClickListener(this));
        }
    }

    /**
     * 初始化驾车路线数据
     */
    private void initData() {
        // 初始化 roadList
        roadList = new ArrayList<>();
        roadList = RouteHolder.roadList;

        Bundle arguments = getArguments();
        driveRoute = RouteHolder.driveRouteResult;
        if (driveRoute != null) {
            targetPos = driveRoute.getTargetPos();
            startPos = driveRoute.getStartPos();
            storeName = arguments.getString("store_name");
            // The navigation panel becomes clickable only when there is a route to navigate.
            naviLayout.setOnClickListener(new NaviClickListener(this));
        }
    }

    private void initViews(View drivingView) {
        listView = (ListView) drivingView.findViewById(R.id.lv_drivingline);
        naviLayout = (LinearLayout) drivingView.findViewById(R.id.ll_other_navi);
        noDataLayout = (LinearLayout) drivingView.findViewById(R.id.ll_nodata);
    }

}
