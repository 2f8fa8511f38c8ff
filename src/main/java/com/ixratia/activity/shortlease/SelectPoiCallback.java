/*
 * Result of the place check started by a list tap: success returns the tapped place and closes the
 * picker, while failure shows a toast and leaves the picker open.
 */
package com.ixratia.activity.shortlease;

import android.app.Activity;
import android.content.Intent;

import com.ixratia.callback.PoiCallback;
import com.ixratia.model.PoiDataInfo;
import com.ixratia.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 所选地点在服务范围内：作为结果（"poiDataInfo"）返回预订页；不在范围内时提示
 */
class SelectPoiCallback implements PoiCallback {
	private ChoicePositionFromMapActivity activity;
	private PoiDataInfo poi;

	SelectPoiCallback(ChoicePositionFromMapActivity activity, PoiDataInfo poi) {
		this.activity = activity;
		this.poi = poi;
	}

	@Override
	public void onPoiLoaded(ArrayList<PoiDataInfo> pois) {
		Intent data = new Intent();
		data.putExtra("poiDataInfo", poi);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void onPoiFailed(String message) {
		ToastUtil.show(activity, message, 0);
	}
}
