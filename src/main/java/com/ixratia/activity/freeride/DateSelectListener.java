/*
 * Opens the query-car-list screen for the picked date. The date goes in the "take_date" extra as a
 * four-digit year, two-digit month and two-digit day joined by hyphens, formatted in the device's
 * default time zone.
 */
package com.ixratia.activity.freeride;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选定取车日期后，查询这一天可取的顺风车
 */
class DateSelectListener extends com.ixratia.base.DateSelectListener {
	private FreeCarListFragment fragment;

	DateSelectListener(FreeCarListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSelected(Date date) {
		Intent intent = new Intent(fragment.context, ActivityQueryCarList.class);
		intent.putExtra("take_date", new SimpleDateFormat("yyyy-MM-dd").format(date));
		fragment.startActivity(intent);
	}
}
