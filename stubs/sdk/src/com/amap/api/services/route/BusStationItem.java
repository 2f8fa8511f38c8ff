// Stand-in for AMap search SDK com.amap.api.services.route.BusStationItem.
package com.amap.api.services.route;

public class BusStationItem {

    String busStationName;

    public String getBusStationName() {
        return busStationName;
    }
}
