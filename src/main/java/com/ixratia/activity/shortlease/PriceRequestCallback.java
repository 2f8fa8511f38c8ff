/*
 * Processes the delivery-service check for one side, named by tag. On success the warning info
 * comes from the query object rather than the XML, and its time offset is saved to preferences. If
 * the city does not support the side, that side is reset.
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
class PriceRequestCallback implements HttpListener {
	private SpecialPriceSetMainActivity activity;
	private String tag;
	private AvailabilityQuery query;

	PriceRequestCallback(SpecialPriceSetMainActivity activity, String tag, AvailabilityQuery query) {
		this.activity = activity;
		this.tag = tag;
		this.query = query;
	}

	@Override
	public void beforeHandleResult() {
		// The arrow is reset before either outcome.
		activity.setArrowIcon(activity.pullButton, false);
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		WarnInfo warnInfo = query.getWarnInfo();
		activity.warnInfo = warnInfo;
		PreferenceUtil.putInt("TIME_OFFSET", warnInfo.timeOffset);
		activity.loadingActive = true;
		// Only the side named by tag is checked, and only when that side is set to an address; at
		// most one branch runs.
		if (tag.equals("takeCar") && activity.takeByAddress && !warnInfo.takeSupport) {
			activity.showTakeUnsupported();
			activity.showToast(activity.getString(R.string.not_support_delivery));
		} else if (tag.equals("returnCar") && activity.returnByAddress && !warnInfo.returnSupport) {
			activity.showReturnUnsupported();
			activity.showToast(activity.getString(R.string.not_support_pick));
		}
		// Runs on every success, after any reset.
		activity.showAddressWarning();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
