/*
 * Returns true for every long press, which marks it as handled, so no item click follows it. The
 * fragment argument is not kept.
 */
package com.ixratia.activity.index;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按菜单项不做任何事，也不在松开时打开该项
 */
class LeftMenuItemLongClickListener implements AdapterView.OnItemLongClickListener {

	LeftMenuItemLongClickListener(FragmentLeftMenu fragment) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return true;
	}
}
