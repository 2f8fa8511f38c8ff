// Stand-in for Baidu location SDK 3.x com.baidu.location.LocationClientOption (kept, not acted on: the stand-in has one fixed place).
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;
    private String addrType;
    private String coorType;
    private int scanSpan;
    private boolean disableCache;
    private String serviceName;
    private boolean poiExtraInfo;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * In the Baidu client this span can make it locate again periodically; this stub only stores
     * it, so fixes come only from requestLocation().
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }
}
