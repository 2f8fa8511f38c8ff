/*
 * Callback pair: one method receives the loaded place list, the other a failure message.
 */
package com.ixratia.callback;

import com.ixratia.model.PoiDataInfo;

import java.util.ArrayList;

/**
 * 查询某地点附近地点的结果：该地点在服务范围内时得到附近地点（由近到远），否则得到提示
 */
public interface PoiCallback {

	void onPoiLoaded(ArrayList<PoiDataInfo> pois);

	void onPoiFailed(String message);
}
