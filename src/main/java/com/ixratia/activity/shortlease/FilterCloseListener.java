/*
 * Closes the filter fragment through the hosting activity. When a condition was given and the
 * listener can take results, it also passes the condition on.
 */
package com.ixratia.activity.shortlease;

import android.content.Context;
import android.view.View;

import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.base.DateSelectListener;
import com.ixratia.model.FilterCondition;

/**
 * 筛选页的取消、完成：关闭筛选；完成时 condition 交给车辆列表
 */
class FilterCloseListener implements View.OnClickListener {
	private Context context;
	private DateSelectListener listener;
	private FilterCondition condition;

	FilterCloseListener(Context context, DateSelectListener listener, FilterCondition condition) {
		this.context = context;
		this.listener = listener;
		this.condition = condition;
	}

	@Override
	public void onClick(View v) {
		((BaseFragmentActivity) context).switchFragment(false, "filter_fragment", null, null);
		// Cancel buttons pass null here, and a listener that is not a FilterResultCallback gets
		// nothing either.
		if (condition != null && listener instanceof FilterResultCallback) {
			((FilterResultCallback) listener).onFilter(condition);
		}
	}
}
