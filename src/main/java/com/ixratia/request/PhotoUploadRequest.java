/*
 * Uploads one ID document photo of the given type, read from a file path and encoded as Base64.
 */
package com.ixratia.request;

import android.content.Context;
import android.util.Base64;

import com.ixratia.utils.BitmapUtils;

/**
 * 上传快捷通证件照片：pre 身份证正面，back 身份证背面，driver 驾驶证。照片以 Base64 随请求发送
 */
public class PhotoUploadRequest extends BaseHttpRequest {

	public PhotoUploadRequest(Context context) {
		super(context, "QuickLinkPhoto");
	}

	public void setParams(String pictureType, String path) {
		setParam("pictureType", pictureType);
		byte[] data = BitmapUtils.readFileBytes(path);
		// If the file yields no bytes, an empty string is sent as the photo.
		setParam("photo", data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP));
	}
}
