/*
 * Every method body is empty, so a picker can call all three and only the overridden ones act.
 */
package com.ixratia.base;

import com.ixratia.model.DaiItem;

import java.util.Date;

/**
 * 选择器（日期、列表、确认）的选择结果回调，只需覆写用到的方法。
 */
public abstract class DateSelectListener {

	public void onDateSelected(Date date) {
	}

	public void onItemSelected(DaiItem item) {
	}

	public void onSelected(boolean selected) {
	}
}
