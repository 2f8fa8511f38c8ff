// Stand-in for the old AMap (MapABC) SDK com.amap.mapapi.map.MapActivity (the activity that hosts a MapView).
package com.amap.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {

    public static final int MAP_MODE_VECTOR = 1;
    public static final int MAP_MODE_BITMAP = 2;

    private int mapMode = MAP_MODE_VECTOR;

    /** Vector or tile drawing: the stand-in draws one placeholder either way. */
    public void setMapMode(int mode) {
        mapMode = mode;
    }
}
