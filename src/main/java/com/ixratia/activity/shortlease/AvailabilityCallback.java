/*
 * Handles the door-service availability reply for one side, take or return, chosen by dataType.
 * Before the result it resets the pull button icon. On success it stores the warning info, saves
 * the hour offset to preferences, marks the first pull-down done and clears a door address the
 * city does not support. It refreshes the warning text in every success case.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.R;
import com.ixratia.model.WarnInfo;
import com.ixratia.request.AvailabilityQuery;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;
import com.ixratia.utils.PreferenceUtil;

/**
 * 上门送取车服务已查到：保存需提前的小时数和服务说明，恢复下拉按钮；所选城市不提供时关闭该侧上门服务
 */
class AvailabilityCallback implements HttpListener {
	private ShortleaseMainActivity activity;
	private String dataType;
	private AvailabilityQuery query;

	AvailabilityCallback(ShortleaseMainActivity activity, String dataType, AvailabilityQuery query) {
		this.activity = activity;
		this.dataType = dataType;
		this.query = query;
	}

	@Override
	public void beforeHandleResult() {
		activity.setUpDownIcon(activity.pullButton, false);
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		WarnInfo warnInfo = query.getWarnInfo();
		activity.mWarnInfo = warnInfo;
		PreferenceUtil.putInt("TIME_OFFSET", warnInfo.timeOffset);
		activity.isPullDown1 = true;
		// Only the side named by dataType is checked, so a take reply never resets the return
		// address.
		if (dataType.equals("takeCar") && activity.isTakeDoor && !warnInfo.takeSupport) {
			activity.resetTakeAddress();
			activity.showToast(activity.getString(R.string.not_support_delivery));
		} else if (dataType.equals("returnCar") && activity.isReturnDoor && !warnInfo.returnSupport) {
			activity.resetReturnAddress();
			activity.showToast(activity.getString(R.string.not_support_pick));
		}
		activity.updateWarnText();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
