// Stand-in for AMap navi SDK 1.x com.amap.api.navi.model.AMapNaviInfo (never produced: the stand-in does not navigate).
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
