/*
 * Copies an OrderCommentInfo from an OrderDetailRequest onto the comment screen's fields. It then
 * redraws the screen, sets the remaining-character count and shows the photos. A failure only
 * shows the message and leaves the existing values in place.
 */
package com.ixratia.activity.myself;

import com.ixratia.model.OrderCommentInfo;
import com.ixratia.request.HttpListener;
import com.ixratia.request.OrderDetailRequest;
import com.ixratia.request.XmlNode;

/**
 * 点评规则和已有的点评已取得：设置字数限制和提示，显示已有的评分、文字和照片
 */
class OrderCommentCallback implements HttpListener {
	private ActivityOrderComment activity;
	private OrderDetailRequest request;

	OrderCommentCallback(ActivityOrderComment activity, OrderDetailRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		OrderCommentInfo info = request.getResult();
		activity.minCommentLength = info.minWords;
		activity.maxCommentLength = info.maxWords;
		activity.noteHint = info.noteHint;
		activity.defaultHint = info.defaultHint;
		activity.attitudeHint = info.attitudeHint;
		activity.formalitiesHint = info.formalitiesHint;
		activity.cleanHint = info.cleanHint;
		activity.vehicleHint = info.vehicleHint;
		activity.hintSuffix = info.hintSuffix;
		activity.shortCommentToast = info.shortCommentToast;
		activity.savedTotalRating = info.totalScore;
		activity.savedServiceRating = info.serviceScore;
		activity.savedFormalitiesRating = info.formalitiesScore;
		activity.savedCleanRating = info.cleanScore;
		activity.savedStateRating = info.stateScore;
		activity.savedRatingInfo = info.commentInfo;
		// The URLs are appended to the existing list rather than replacing it.
		activity.imageUrls.addAll(info.photoUrls);
		activity.refreshViews();
		// The remaining count is measured against text already in the box; for example, a maximum
		// of 300 with 120 characters typed shows 180. It uses the maxCommentLength assigned above,
		// so it must stay after that assignment.
		activity.updateWordCount(activity.maxCommentLength - activity.ratingInfoEdit.getText().length());
		activity.showCommentImages(info);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
