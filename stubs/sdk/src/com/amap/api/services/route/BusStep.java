// Stand-in for AMap search SDK com.amap.api.services.route.BusStep (a walk and a bus ride).
package com.amap.api.services.route;

public class BusStep {

    RouteBusWalkItem walk;
    RouteBusLineItem busLine;

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public RouteBusLineItem getBusLine() {
        return busLine;
    }
}
