/*
 * Dismisses the rating dialog, then opens a market details view for this app's own package name.
 */
package com.ixratia.activity.index;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 去评分：打开应用市场中本应用的页面
 */
class EvaluateSubmitListener implements View.OnClickListener {
	private FragmentMain fragment;
	private EvaluateDialog dialog;

	EvaluateSubmitListener(FragmentMain fragment, EvaluateDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + fragment.context.getPackageName()));
		// FLAG_ACTIVITY_NEW_TASK lets the start work even when fragment.context is not an Activity
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.context.startActivity(intent);
	}
}
