/*
 * Starts the chosen photo source for a comment: item 0 picks any image through a content chooser
 * with request code 0, and any other item asks the activity to open the camera.
 */
package com.ixratia.activity.myself;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 点评照片来源：0 从相册选择，1 拍照
 */
class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
	private ActivityOrderComment activity;

	PhotoSourceDialogListener(ActivityOrderComment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 0);
		} else {
			activity.openCamera();
		}
	}
}
