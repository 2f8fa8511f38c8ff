// Stand-in for AMap search SDK com.amap.api.services.route.RouteBusLineItem (the bus ride of a bus step).
package com.amap.api.services.route;

public class RouteBusLineItem {

    String busLineType;
    String busLineName;
    int passStationNum;
    BusStationItem departureBusStation;
    BusStationItem arrivalBusStation;

    public String getBusLineType() {
        return busLineType;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public int getPassStationNum() {
        return passStationNum;
    }

    public void setPassStationNum(int passStationNum) {
        this.passStationNum = passStationNum;
    }

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }
}
