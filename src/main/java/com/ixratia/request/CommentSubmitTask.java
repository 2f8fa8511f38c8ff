/*
 * Sends an order review with photos. setData adds the review and the Base64-encoded image bytes as
 * parameters, and setCallback then sends them.
 */
package com.ixratia.request;

import android.content.Context;
import android.util.Base64;

import com.ixratia.model.CommentSubmitRequest;
import com.ixratia.utils.BitmapUtils;

import java.util.ArrayList;

/**
 * 提交订单点评及至多三张照片（Base64 随请求发送）。设置回调时开始提交
 */
public class CommentSubmitTask extends BaseHttpRequest {

	public CommentSubmitTask(Context context) {
		super(context, "SubmitComment");
	}

	public void setData(ArrayList<String> imagePaths, CommentSubmitRequest comment) {
		setParam("comment", comment);
		ArrayList<String> photos = new ArrayList<String>();
		// A path whose bytes come back null is skipped, so photo can hold fewer items than
		// imagePaths, or none.
		for (String path : imagePaths) {
			byte[] data = BitmapUtils.readBytes(path, "comment");
			if (data != null) {
				// NO_WRAP leaves out line breaks, so each photo is one unbroken Base64 string.
				photos.add(Base64.encodeToString(data, Base64.NO_WRAP));
			}
		}
		setParam("photo", photos);
	}

	public void setCallback(HttpListener listener) {
		send(listener);
	}
}
