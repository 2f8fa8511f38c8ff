/*
 * Builds the walking tab from the walk result in RouteHolder. Its first path is summarised as a
 * single row with distance, time and the first two distinct road names, and an empty panel appears
 * when no result exists. onCreateView runs initViews and readArguments before choosing between the
 * two. Taps on the row go to WalkItemClickListener.
 */
package com.ixratia.activity.pathplaning;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.ixratia.R;
import com.ixratia.activity.adapter.RouteInfoAdapter;
import com.ixratia.model.PathPlanRouteInfo;
import com.ixratia.model.RouteHolder;

import java.util.ArrayList;
import java.util.List;

public class WalklineFragment extends Fragment {

    private ListView listView;

    private LinearLayout noDataLayout;

    /**  步行路线 */
    WalkRouteResult walkRoute;

    /**  步行路线数据集合 */
    private List<WalkPath> walkPaths;

    List<PathPlanRouteInfo> routeInfos;

    String storeName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View walkingView = inflater.inflate(R.layout.walkline_fragment, container, false);
        initViews(walkingView);
        readArguments();
        if (walkRoute == null) {
            showEmpty();
        } else {
            showRoute(inflater);
        }
        return walkingView;
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    private void showRoute(LayoutInflater inflater) {
        if (walkRoute != null) {
            // Expects at least one path; only the first is shown.
            walkPaths = walkRoute.getPaths();

            // distance 算法（计算5km，显示5.00；计算5.6km，显示5.60；）
            WalkPath walkPath = walkPaths.get(0);
            float distanceFloat = walkPath.getDistance() / 1000;

            // Seconds become whole minutes, e.g. 3725 s gives 62, shown as 1 hour 2 minutes.
            long duration = walkPath.getDuration() / 60;

            // e.g. 850 m gives 0.85, printed as "0.85".
            String distance = String.format("%.2f", distanceFloat);
            distance = distance + "公里";

            String time;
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

            List<WalkStep> steps = walkPath.getSteps();
            int size = steps.size();
            String roadName = "";
            String previousRoadName = "";
            // Same scan as in the driving tab: roads "X", "", "X", "Y" give previousRoadName X and
            // roadName Y. If every named step is X, the loop runs off the end, roadName becomes ""
            // and only X is shown.
            int count = 0;

            // 找出前两条不同的道路名称
            for (int i = 0; ; i++) {
                if (i >= size) {
                    roadName = "";
                    break;
                }
                WalkStep step = steps.get(i);
                roadName = step.getRoad();
                if (roadName == null || "".equals(roadName)) {
                    continue;
                }
                // The first name seen is recorded; later names either repeat it and are skipped,
                // or differ and end the scan.
                if (count != 0) {
                    if (roadName.equals(previousRoadName)) {
                        roadName = previousRoadName;
                        count++;
                        continue;
                    } else {
                        break;
                    }
                }
                count++;
                previousRoadName = roadName;
            }

            String walkRouteName = "";
            // An empty roadName means no second distinct road was found.
            if ("".equals(roadName)) {
                walkRouteName = "途径 " + previousRoadName;
            } else {
                walkRouteName = "途径 " + previousRoadName + " 和 " + roadName;
            }
            routeInfos = new ArrayList<PathPlanRouteInfo>();
            PathPlanRouteInfo routeInfo = new PathPlanRouteInfo();
            routeInfo.routeName = walkRouteName;
            routeInfo.timeIcon = R.drawable.path_paln_time;
            routeInfo.timeText = time;
            routeInfo.distanceIcon = R.drawable.path_plan_kilo;
            routeInfo.distanceText = distance;
            // No walk icon or walk text, since the whole row already is the walk.
            routeInfo.walkIcon = 0;
            routeInfo.walkText = "";
            routeInfos.add(routeInfo);
            listView.setAdapter(new RouteInfoAdapter(inflater, routeInfos, false));
            listView.setOnItemClickListener(new WalkItemClickListener(this));

        }
    }



    /**
     * 读取前一个Activity传递过来的数据
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        walkRoute = RouteHolder.walkRouteResult;
        // The arguments come from ActivityPathPlaning, which puts the store name in them.
        storeName = arguments.getString("store_name");
    }

    private void initViews(View walkingView) {
        listView = (ListView) walkingView.findViewById(R.id.lv_walkline);
        noDataLayout = (LinearLayout) walkingView.findViewById(R.id.ll_nodata);
    }


}
