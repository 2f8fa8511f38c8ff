/*
 * Builds the bus tab of route planning. It reads the bus and walk results from RouteHolder's
 * static fields and the store name from its arguments. From these it shows a list of bus routes, a
 * no-way panel or an empty panel. onCreateView calls initViews, readArguments and updateContent in
 * that order, since updateContent needs both the views and the route data. Each bus path becomes
 * one PathPlanRouteInfo row showing total time, distance in kilometres, walking distance and the
 * joined line names, displayed through RouteInfoAdapter.
 */
package com.ixratia.activity.pathplaning;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.ixratia.R;
import com.ixratia.activity.adapter.RouteInfoAdapter;
import com.ixratia.model.PathPlanRouteInfo;
import com.ixratia.model.RouteHolder;

import java.util.ArrayList;
import java.util.List;

public class BuslineFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**  公交路线列表 */
    private ListView listView;
    /**  无路可走提示区域 */
    private LinearLayout noWayLayout;

    /**
     * Shown in place of the list when neither a bus nor a walk result exists.
     */
    private LinearLayout noDataLayout;

    /**
     * Tapping this tip is handled by NoWayClickListener.
     */
    private TextView noWayTipView;

    /**  公交路线 */
    BusRouteResult busRoute;

    /**  步行路线 */
    private WalkRouteResult walkRoute;

    /**  公交路线数据集合 */
    private List<BusPath> busPaths;

    /**
     * One entry per bus path, in the same order as busPaths.
     */
    List<PathPlanRouteInfo> routeInfos;

    String storeName;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View buslineView = inflater.inflate(R.layout.busline_fragment, container, false);
        initViews(buslineView);
        readArguments();
        updateContent(inflater);
        return buslineView;
    }

    /**
     * 更新页面信息
     * @param inflater
     */
    private void updateContent(LayoutInflater inflater) {
        boolean noWay = false, shouldGoWalk = false, shouldGoBus = false;
        float distance = 0;
        // Reads only the first walk path, so a non-null walk result is expected to hold at least
        // one path; distance stays 0 when there is no walk result.
        if (walkRoute != null) {
            WalkPath walkPath = walkRoute.getPaths().get(0);
            distance = walkPath.getDistance();
        }
        // With both results missing, the shouldGoWalk branch below ends in the empty panel.
        if (busRoute == null && walkRoute == null) {
            shouldGoWalk = true;
            noWay = false;
            shouldGoBus = false;
        } else {
            // 判断是否需要步行还是公交
            if (walkRoute != null && distance < 1000) {
                // A walk shorter than 1000 m, e.g. 800 m, shows the no-way panel instead of bus
                // lines; at 1000 m or more, or with no walk result, bus lines are chosen.
                shouldGoWalk = true;
                noWay = true;
                shouldGoBus = false;
            } else {
                shouldGoBus = true;
                shouldGoWalk = false;
                noWay = false;
            }
        }
        // Checked first, so when noWay is set the other flags are ignored.
        if (noWay) {
            showNoWay();
        } else if (shouldGoBus) {
            showBusLines(inflater);
        } else if (shouldGoWalk) {
            showEmpty();
        }
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    private void showBusLines(LayoutInflater inflater) {
        // Reached when a walk route of 1000 m or more exists but there is no bus result.
        if (busRoute == null) {
            showNoWay();
        } else {
            busPaths = busRoute.getPaths();

            routeInfos = new ArrayList<PathPlanRouteInfo>();
            for(int j=0; j<busPaths.size(); j++) {
                PathPlanRouteInfo routeInfo = new PathPlanRouteInfo();
                BusPath busPath = busPaths.get(j);
                // The walked part of this bus path, in metres.
                float busWalkDistance = busPath.getWalkDistance();

                // distance 算法（计算5km，显示5.00；计算5.6km，显示5.60；）
                float distanceFloat = busPath.getDistance() / 1000;

                // Total metres become kilometres with two decimals, e.g. 5600 m gives "5.60".
                String distance = String.format("%.2f", distanceFloat);
                distance = distance + "公里";

                // Seconds become whole minutes by integer division, e.g. 4000 s gives 66.
                long duration = busPath.getDuration() / 60;

                // 计算步行距离
                String walkDis;
                // Below 1000 m it prints whole metres, e.g. 850.7 gives 850 because the cast
                // truncates; otherwise it prints kilometres, e.g. 1250 gives "1.25".
                if(busWalkDistance >= 1000) {
                    String walkDisCountFloat = String.format("%.2f", busWalkDistance / 1000);
                    walkDis = "步行" + walkDisCountFloat + "公里";
                }else {
                    walkDis = "步行" + (int)busWalkDistance + "米";
                }

                // 计算时间
                String time;
                // 66 minutes gives hour 1 and minute 6, and 45 minutes shows as 45; 0 minutes,
                // meaning any duration under 60 s, gets the under-one-minute text.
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

                List<BusStep> steps = busPath.getSteps();
                StringBuffer routeNameBuffer = new StringBuffer();

                // 遍历busStep，拿出busLineItem的数组
                for(int i = 0;i < steps.size(); i++) {
                    BusStep step = steps.get(i);
                    RouteBusLineItem busLineItem = step.getBusLine();

                    // 当busLineItem不为空（也就是至少使用了一次公交的情况），将路线名称拼在一处
                    if(busLineItem != null) {
                        // The dash goes only between names, so three lines give "A-B-C" with no
                        // leading dash.
                        if (routeNameBuffer.length() > 0) {
                            routeNameBuffer.append('-');
                        }

                        // 只取线路名称中括号前的部分
                        String[] stringBusLine = busLineItem.getBusLineName().split("\\(");
                        routeNameBuffer.append(stringBusLine[0]);
                    }
                }

                routeInfo.routeName = routeNameBuffer.toString();
                routeInfo.timeIcon = R.drawable.path_paln_time;
                routeInfo.timeText = time;
                routeInfo.distanceIcon = R.drawable.path_plan_kilo;
                routeInfo.distanceText = distance;
                routeInfo.walkIcon = R.drawable.path_plan_walk;
                routeInfo.walkText = walkDis;
                routeInfos.add(routeInfo);
            }

            listView.setAdapter(new RouteInfoAdapter(inflater, routeInfos, true));
            // Row taps go to BusLineItemClickListener, not to this fragment's own empty
            // onItemClick.
            listView.setOnItemClickListener(new BusLineItemClickListener(this));
        }
    }

    private void showNoWay() {
        listView.setVisibility(View.GONE);
        noWayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 读取前一个Activity传递过来的数据
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        busRoute = RouteHolder.busRouteResult;
        walkRoute = RouteHolder.walkRouteResult;
        // Expects a non-null Bundle, which ActivityPathPlaning sets on each fragment it creates.
        storeName = arguments.getString("store_name");
    }

    private void initViews(View buslineView) {
        listView = (ListView) buslineView.findViewById(R.id.lv_busline);
        noWayLayout = (LinearLayout) buslineView.findViewById(R.id.ll_busline_noway);
        noDataLayout = (LinearLayout) buslineView.findViewById(R.id.ll_nodata);
        noWayTipView = (TextView) buslineView.findViewById(R.id.tv_busline_noway_second_tip);
        noWayTipView.setOnClickListener(new NoWayClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


}
