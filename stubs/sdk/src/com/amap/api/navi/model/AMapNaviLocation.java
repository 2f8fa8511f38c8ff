// Stand-in for AMap navi SDK 1.x com.amap.api.navi.model.AMapNaviLocation (never produced: the stand-in does not navigate).
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
