/*
 * Maps left-menu positions to actions. Position 0 opens the help center, 1 opens feedback and 2
 * opens about, each started from the fragment's host activity. Position 3 asks the main content
 * fragment to show its rating dialog. Any other position does nothing.
 */
package com.ixratia.activity.index;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.ixratia.R;

/**
 * 左侧菜单：帮助中心、意见反馈、关于我们、给我们评分（顺序同 index_left_menu_content）
 */
class LeftMenuItemClickListener implements AdapterView.OnItemClickListener {
	private FragmentLeftMenu fragment;

	LeftMenuItemClickListener(FragmentLeftMenu fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The host activity is looked up on every click, so the fragment must still be attached
		// when a row is tapped.
		FragmentActivity activity = fragment.getActivity();
		switch (position) {
		case 0:
			activity.startActivity(new Intent(activity, ActivityHelpCenter.class));
			break;
		case 1:
			activity.startActivity(new Intent(activity, ActivityFeedback.class));
			break;
		case 2:
			activity.startActivity(new Intent(activity, ActivityAbout.class));
			break;
		case 3:
			// 评分对话框由首页内容显示
			FragmentMain main = (FragmentMain) activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_layout);
			if (main != null) {
				main.showEvaluateDialog();
			}
			break;
		default:
			break;
		}
	}
}
